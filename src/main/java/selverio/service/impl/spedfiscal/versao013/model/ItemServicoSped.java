/*
 * Wraps a product together with a list of unit conversions, and bases equality and hashing only on
 * the product, so two items for the same product collapse into one entry in hash-based
 * collections.
 */
package selverio.service.impl.spedfiscal.versao013.model;

import selverio.model.vo.Produto;

import java.util.ArrayList;
import java.util.List;

public class ItemServicoSped {
   private Produto produto;
   /**
    * This list holds the versao011 ConversaoItemServico type, not the one in this package.
    */
   private List<selverio.service.impl.spedfiscal.versao011.model.ConversaoItemServico> conversoesUn = new ArrayList();

   public ItemServicoSped(final Produto produto) {
      this.produto = produto;
   }

   public Produto getProduto() {
      return this.produto;
   }

   public void setProduto(final Produto produto) {
      this.produto = produto;
   }

   public List<selverio.service.impl.spedfiscal.versao011.model.ConversaoItemServico> getConversoesUn() {
      return this.conversoesUn;
   }

   public void setConversoesUn(final List<selverio.service.impl.spedfiscal.versao011.model.ConversaoItemServico> conversoesUn) {
      this.conversoesUn = conversoesUn;
   }

   @Override
   public boolean equals(final Object other) {
      // The pattern match also rejects null, but this item's own product is dereferenced directly,
      // so it must be non-null.
      if (!(other instanceof ItemServicoSped castOther)) {
         return false;
      } else {
         return this.getProduto().equals(castOther.getProduto());
      }
   }

   @Override
   public int hashCode() {
      // Hashes the same product that equals compares, keeping the two consistent; the conversion
      // list plays no part in either.
      return this.getProduto().hashCode();
   }
}
