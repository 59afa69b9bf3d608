/*
 * Works exactly like SHA1Hash but with SHA-256: Update calls accumulate input, Finalize produces
 * lowercase hex and gethex returns it. If the algorithm is missing, Update and Finalize do nothing
 * and gethex returns null.
 */
package com.daldavan.jzsdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA256Hash {

	protected MessageDigest sha256;
    protected byte[] mHex;
    protected String sHex;

    public SHA256Hash()
    {
        try
        {
            sha256 = MessageDigest.getInstance( "SHA-256" );
            sha256.reset();
            mHex = null;
            sHex = null;
        }
        catch( NoSuchAlgorithmException e )
        {
            e.printStackTrace();
            sha256 = null;
        }
    }

    public void Finalize()
    {
        if( sha256 != null )
        {
            // Produces 32 bytes and resets the digest, so the hex string is 64 characters.
            mHex = sha256.digest();
            StringBuilder sb = new StringBuilder( "" );
            for( int i = 0; i < mHex.length; ++i )
            {
                // The mask and padding give two characters per byte, e.g. byte 5 gives "05" and
                // byte -16 gives "f0".
                String s = Integer.toHexString( mHex[ i ] & 0xFF );
                if( s.length() < 2 )
                {
                    sb.append( 0 );
                }
                sb.append( s );
            }
            sHex = sb.toString();
        }
    }

    public void Initialize()
    {
        sha256.reset();
        mHex = null;
        sHex = null;
    }

    public void Update( String aStr )
    {
        if( sha256 != null )
        {
            // The string is encoded with the platform default charset before hashing.
            sha256.update( aStr.getBytes() );
        }
    }

    public void Update( byte[] aInput )
    {
        if( sha256 != null )
        {
            sha256.update( aInput );
        }
    }

    public String gethex()
    {
        return sHex;
    }
}
