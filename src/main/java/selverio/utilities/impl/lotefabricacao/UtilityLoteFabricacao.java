/*
 * Supplies a fabrication lot for a product and seeds a lot's technical-sheet entries from a
 * product formula grade. verificaCriaLoteAutoProduto keeps a lot the caller already has. Otherwise
 * it delegates single-lot products to the lot service, or builds an unsaved lot from the product's
 * lot settings. setModelosFichaTecnica adds to the lot one sheet per type-1 model in the grade
 * that the lot does not yet have, each prefilled from its model items. The two methods share no
 * state and can be called in either order.
 */
package selverio.utilities.impl.lotefabricacao;

import selverio.model.vo.FichaTecnicaLoteFabricacao;
import selverio.model.vo.GradeFormProdModFichaTec;
import selverio.model.vo.GradeFormulaProduto;
import selverio.model.vo.ItemModeloFichaTecnica;
import selverio.model.vo.LoteFabricacao;
import selverio.model.vo.Produto;
import selverio.model.vo.ValoresFichaLoteFab;
import com.touchcomp.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.touchcomp.basementorspringcontext.Context;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import selverio.exceptions.ExceptionService;
import selverio.utilities.CoreUtility;

public class UtilityLoteFabricacao extends CoreUtility {

    /**
     * A non-null lot is returned before the product is read, so an existing lot is never replaced;
     * past that point p must be non-null, since its single-lot flag is read directly.
     */
    public LoteFabricacao verificaCriaLoteAutoProduto(Produto p, LoteFabricacao lote) throws ExceptionService {
        if (lote != null) {
            return lote;
        }
        //SE O LOTE FOR UNICO FAZER BUSCA POR UM LOTE UNICO AUTOMATICO...
        if (p.getLoteUnico() == 1) {
            // A value of exactly 1 means one shared lot per product, so the service lookup is used
            // instead of building a new lot object.
            return Context.get(ServiceLoteFabricacaoImpl.class).findOrCreateLoteUnico(p);
        }
        //*****CRIAR LOTE AUTOMATICO AO SALVAR ->
        LoteFabricacao l = new LoteFabricacao();
        l.setProduto(p);
        l.setStatusLoteFabricacao(p.getStatusLoteFabricacao());
        // The product's lot status must be non-null here, because its blocked flag is read
        // straight from it.
        l.setLoteBloqueado(p.getStatusLoteFabricacao().getLoteBloqueado());
        l.setConfiGerarLoteAuto(p.getConfigGerarLoteAuto());
        l.setUnico(p.getLoteUnico());
        l.setNaoGerarLoteAutomatico((short) 0);
        if (l.getConfiGerarLoteAuto() != null) {
            // This placeholder text is set only when the product has an auto-generation config;
            // otherwise the lot code is left unset.
            l.setLoteFabricacao("Lote sera gerado automaticamente ao salvar");
        }
        return l;
    }

    /**
     * Returns silently when either argument is null, and only grade sheets whose type is 1 are
     * copied.
     */
    public void setModelosFichaTecnica(GradeFormulaProduto gradeFormula, LoteFabricacao lote){
        if(gradeFormula == null){
            return;
        }
        if(lote == null){
            return;
        }
        for(GradeFormProdModFichaTec ficha: gradeFormula.getFichasTecnicas()){
            if(ficha.getTipoFichaTec() == 1){
                // Matching on model equality keeps repeated calls from duplicating sheets: calling
                // twice with the same grade adds each model only once.
                Optional<FichaTecnicaLoteFabricacao> aux = lote.getFichaTecnica().stream()
                        .filter(i -> i.getModeloFichaTecnica().equals(ficha.getModeloFichaTecnica())).findFirst();
                if(!aux.isPresent()){
                    FichaTecnicaLoteFabricacao f = new FichaTecnicaLoteFabricacao();
                    // The sheet points back to its lot and is added to the lot's list, so both
                    // sides of the relation stay linked.
                    f.setLoteFabricacao(lote);
                    f.setModeloFichaTecnica(ficha.getModeloFichaTecnica());
                    lote.getFichaTecnica().add(f);
                    List temp = new LinkedList<>();
                    for(ItemModeloFichaTecnica item: ficha.getModeloFichaTecnica().getItensModeloFichaTecnica()){
                        ValoresFichaLoteFab v = new ValoresFichaLoteFab();
                        v.setChave(item.getDescricao());
                        v.setFichaTecnica(f);
                        // Each value starts from the item's suggested value and required flag,
                        // keyed by the item's description.
                        v.setValor(item.getValorSugerido());
                        v.setValorObrigatorio(item.getCampoObrigatorio());
                        v.setItemModeloFichaTecnica(item);
                        temp.add(v);
                    }
                    f.setValoresFicha(temp);
                }
            }
        }
    }

}
