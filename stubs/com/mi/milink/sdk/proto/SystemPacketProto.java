/*
 * A message lookup on this descriptor gives null, while the SDK's generated descriptor holds its
 * messages.
 */
package com.mi.milink.sdk.proto;

import com.google.protobuf.DescriptorProtos;
import com.google.protobuf.Descriptors;

/**
 * Stand-in for the generated protobuf file class of the milink SDK's system packets. The milink
 * messages are not part of this build, so its descriptor is a valid file with no message types.
 */
public final class SystemPacketProto {
	private static final Descriptors.FileDescriptor descriptor;

	static {
		DescriptorProtos.FileDescriptorProto proto = DescriptorProtos.FileDescriptorProto.newBuilder()
				.setName("SystemPacket.proto")
				.setPackage("com.mi.milink.sdk.proto")
				.build();
		try {
			descriptor = Descriptors.FileDescriptor.buildFrom(proto, new Descriptors.FileDescriptor[0]);
		} catch (Descriptors.DescriptorValidationException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}
}
