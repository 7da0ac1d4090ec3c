// Stand-in for the Easemob IM SDK 2.x file message body: file name, local path, remote URL and
// download secret; Parcelable so it can travel in an Intent.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class FileMessageBody extends MessageBody implements Parcelable {
	String fileName;
	String localUrl;
	String remoteUrl;
	String secret;

	FileMessageBody() {
	}

	FileMessageBody(Parcel in) {
		fileName = in.readString();
		localUrl = in.readString();
		remoteUrl = in.readString();
		secret = in.readString();
	}

	public String getFileName() {
		return fileName;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public String getSecret() {
		return secret;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fileName);
		dest.writeString(localUrl);
		dest.writeString(remoteUrl);
		dest.writeString(secret);
	}
}
