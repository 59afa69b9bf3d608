package com.daldavan.jzsdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA256Hash {

	protected MessageDigest sha1;
    protected byte[] mHex;
    protected String sHex;

    public SHA256Hash()
    {
        try
        {
            sha1 = MessageDigest.getInstance( "SHA-256" );
            sha1.reset();
            mHex = null;
            sHex = null;
        }
        catch( NoSuchAlgorithmException e )
        {
            e.printStackTrace();
            sha1 = null;
        }
    }

    public void Finalize()
    {
        if( sha1 != null )
        {
            mHex = sha1.digest();
            StringBuilder sb = new StringBuilder( "" );
            for( int i = 0; i < mHex.length; ++i )
            {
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
        sha1.reset();
        mHex = null;
        sHex = null;
    }

    public void Update( String aStr )
    {
        if( sha1 != null )
        {
            sha1.update( aStr.getBytes() );
        }
    }

    public void Update( byte[] aInput )
    {
        if( sha1 != null )
        {
            sha1.update( aInput );
        }
    }

    public String gethex()
    {
        return sHex;
    }
}
