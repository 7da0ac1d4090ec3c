// Stand-in for the Easemob IM SDK 2.x body of a plain file message (the concrete FileMessageBody).
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class NormalFileMessageBody extends FileMessageBody {
	public static final Parcelable.Creator<NormalFileMessageBody> CREATOR = new Parcelable.Creator<NormalFileMessageBody>() {
		@Override
		public NormalFileMessageBody createFromParcel(Parcel in) {
			return new NormalFileMessageBody(in);
		}

		@Override
		public NormalFileMessageBody[] newArray(int size) {
			return new NormalFileMessageBody[size];
		}
	};

	public NormalFileMessageBody(File file) {
		fileName = file.getName();
		localUrl = file.getAbsolutePath();
	}

	// A file another client has already put on a file server; the IM service gives it a local path on delivery.
	public NormalFileMessageBody(String fileName, String remoteUrl) {
		this.fileName = fileName;
		this.remoteUrl = remoteUrl;
	}

	private NormalFileMessageBody(Parcel in) {
		super(in);
	}
}
