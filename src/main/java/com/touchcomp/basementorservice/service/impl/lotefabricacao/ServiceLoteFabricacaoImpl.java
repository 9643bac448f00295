package com.touchcomp.basementorservice.service.impl.lotefabricacao;

import java.util.Date;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.GradeCor;
import selverio.model.vo.LoteFabricacao;
import selverio.model.vo.Produto;

/**
 * The manufacturing lots (LoteFabricacao); a product controlled by a single lot has one lot
 * marked unico, named "UNICO".
 */
@Service
public class ServiceLoteFabricacaoImpl extends ServiceGenericEntityImpl<LoteFabricacao> {

    public ServiceLoteFabricacaoImpl() {
        super(LoteFabricacao.class);
    }

    /**
     * The product's single lot, or null.
     */
    public LoteFabricacao findLoteUnico(Produto produto) {
        // If more than one lot is marked unico, the one with the lowest identifier is returned.
        Query<LoteFabricacao> q = query("from LoteFabricacao l where l.produto = :produto and l.unico = :unico order by l.identificador");
        q.setParameter("produto", produto);
        q.setParameter("unico", (short) 1);
        return first(q);
    }

    /**
     * The product's single lot, created and saved with the product's lot status when it has none.
     */
    public LoteFabricacao findOrCreateLoteUnico(Produto produto) {
        LoteFabricacao lote = findLoteUnico(produto);
        if (lote == null) {
            lote = new LoteFabricacao();
            // The lot is named "UNICO", as the class comment describes.
            lote.setLoteFabricacao("UNICO");
            lote.setDataFabricacao(new Date());
            lote.setProduto(produto);
            lote.setUnico((short) 1);
            lote.setNaoGerarLoteAutomatico((short) 0);
            // Without a product status, the lot gets no status and its blocked flag is not set.
            if (produto.getStatusLoteFabricacao() != null) {
                lote.setStatusLoteFabricacao(produto.getStatusLoteFabricacao());
                lote.setLoteBloqueado(produto.getStatusLoteFabricacao().getLoteBloqueado());
            }
            // The instance returned by the save is the one kept and returned.
            lote = saveOrUpdate(lote);
        }
        return lote;
    }

    public LoteFabricacao findOrCreateLoteUnico(GradeCor gradeCor) {
        // The colour resolves to its product, so every colour of a product shares the product's
        // single lot.
        return findOrCreateLoteUnico(gradeCor.getProdutoGrade().getProduto());
    }
}
