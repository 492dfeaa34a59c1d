/*
 * Supplies the key string that BillingBaseActivity reads through getPublicKey. Everything else is
 * left to the base class.
 */
package com.prirator.slideshow_icloud.tv.settings;

import app.billing.ui.BillingBaseActivity;

public final class MyPurchaseItemCountActivity extends BillingBaseActivity {
   /**
    * Holds the same literal that MyGuidedStepActivity passes to BillingController. It is assigned
    * once in the constructor and returned unchanged.
    */
   public final String publicKey;

   public MyPurchaseItemCountActivity() {
      this.publicKey = "4vzBR1GRtzTnm77l7dO8A47t/zypbGZCA4hld1GE0V4ISGAEGl5jsj00EjzAt6LegbU/WN/MglEugYQbMw0wr5Ic1iP61Rx+A8yVhIaMwwzcsMoth9olfPbvae0lW8x3lVBIHRRHvNW06/O+4xhRCUeunPYw7aHoaw3d2n3eilefjZdVXScKZ7s7grKzECnhwh4KeI16/zn9gx5gFcOQTOAInaYplxQx7a7sV13UlAx+5rjCcBNeCmjUhG/LkrI27tkbuWUZfjQeD8fGOrAKD9RvytpqmDLImBsOXMFkTIhWRVQqCauvrWEdQKKfFlKfsARs5P4yEifr4pd1az/ajT3gU4wKZKE22V/2ssmQzDlYIABqexXJxTdl1jeoYUaYfibZqUCr2PwVy4Fm80sMQwoAKQ5q5U4pZNpmseavIT07ZfgjUaNtOSFL9uKD3wYm4gxPFcbvcQxMcH6MzGmRW4gmXDA2LPEjS1BeR/yu+0lDonPgU16HpNQrYllDkkj0iYOi5d4DZMGWyKnVWHZz6A==";
   }

   @Override
   public final String getPublicKey() {
      return this.publicKey;
   }
}
