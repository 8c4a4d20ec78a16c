/*
 * Base class for payment channels that looks up product data in native code by channel id. A
 * subclass records its id with SetPaymentChannel, and each lookup passes that id along with the
 * request to the matching native method. Until an id is set, the field stays 0 and every lookup
 * returns null without calling native code.
 */
package com.brilano.payment;

public abstract class ZenPaymentChannelBase implements ZenPaymentChannel {
    /**
     * Carrier channel ids run from 1 to 5 and store ids start at 10000; 0 is never one of them and
     * means the channel is unset.
     */
    public static final int ZenPaymentChannelChinaMobileMM = 1;
    public static final int ZenPaymentChannelChinaMobileHeGame = 2;
    public static final int ZenPaymentChannelChinaTele = 3;
    public static final int ZenPaymentChannelChinaUni = 4;
    public static final int ZenPaymentChannelChinaUniSingle = 5;
    
    public static final int ZenPaymentChannelGooglePlay = 10000;
    public static final int ZenPaymentChannelAmazon = 10001;
    public static final int ZenPaymentChannelNaver = 10002;
    
    private int m_iPaymentChannel = 0;
        
    protected void SetPaymentChannel(int iPaymentChannel)
    {
        m_iPaymentChannel = iPaymentChannel;        
    }
    
    @Override
    public ZenPaymentSkuData[] GetProductsInfo()
    {
        if (m_iPaymentChannel == 0)
            return null;
        
        return NativeGetProductsInfo(m_iPaymentChannel);
    }
    
    @Override
    public String GetPayCodeFromSku(String sku)
    {
        if (m_iPaymentChannel == 0)
            return null;
        
        // Maps a store sku to this channel's paycode; GetSkuFromPayCode below does the reverse
        // lookup.
        return NativeGetPayCodeFromSku(m_iPaymentChannel, sku);
    }
    
    @Override
    public String GetSkuFromPayCode(String paycode)
    {
        if (m_iPaymentChannel == 0)
            return null;
        
        return NativeGetSkuFromPayCode(m_iPaymentChannel, paycode);
    }
    
    //get product list
    native public static ZenPaymentSkuData[] NativeGetProductsInfo(int payChannel);
    
    native public static String NativeGetPayCodeFromSku(int payChannel, String sku);
    
    native public static String NativeGetSkuFromPayCode(int payChannel, String paycode);

}
