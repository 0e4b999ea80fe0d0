/*
 * Five message digests. Each takes the whole input at once, returns the raw digest bytes and
 * reports failure as CUCASecurityException.
 */
package com.alnefen.security.algorithm.impl;

import com.alnefen.security.exception.CUCASecurityException;

/**
 * 摘要算法
 */
public interface IHash {

	byte[] sha1Digest(byte[] data) throws CUCASecurityException;

	byte[] sha256Digest(byte[] data) throws CUCASecurityException;

	byte[] md2Digest(byte[] data) throws CUCASecurityException;

	byte[] md5Digest(byte[] data) throws CUCASecurityException;

	byte[] sm3Digest(byte[] data) throws CUCASecurityException;
}
