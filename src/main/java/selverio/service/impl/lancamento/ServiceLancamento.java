package selverio.service.impl.lancamento;

import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;

import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.ComunicadoProducao;
import selverio.model.vo.DepreciacaoBem;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.OpcoesPatrimonio;
import selverio.model.vo.ReducaoZ;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

/**
 * Service that builds the accounting batches (LoteContabil) and entries of the documents that are
 * posted to the ledger. The batches are returned unsaved: the caller attaches them to its
 * document and saves them with it.
 */
public class ServiceLancamento extends CoreService {

    /**
     * The values are the names of the methods below. Keep each value in step with its method when
     * renaming.
     */
    public static final String GERAR_LANCAMENTOS_CONTABEIS_COMUNICADO_PRODUCAO = "gerarLancamentosContabeisComunicadoProducao";
    public static final String GERAR_LANCAMENTOS_CUPONS = "gerarLancamentosCupons";

    /**
     * Reads the production notice from "comunicado" and returns its batch, one entry per item
     * valued at the total cost of its grades; null when no item gives an entry.
     */
    public LoteContabil gerarLancamentosContabeisComunicadoProducao(CoreRequestContext request) throws ExceptionService {
        ComunicadoProducao comunicado = (ComunicadoProducao) request.getAttribute("comunicado");
        // A new util is made on each call, so nothing carries over between notices.
        return new UtilLancamentoComunicadoProducao().gerarLancamentos(comunicado);
    }

    /**
     * Reads the day closing of a fiscal printer from "reducaoZ" and its batch from "lote" and
     * returns the batch's entries (see UtilLancamentoReducaoZ); empty when the day has no net
     * sales.
     */
    public List<Lancamento> gerarLancamentosCupons(CoreRequestContext request) throws ExceptionService {
        // A missing "reducaoZ" ends in a NullPointerException inside the util, because it reads
        // the sales values at once.
        ReducaoZ reducaoZ = (ReducaoZ) request.getAttribute("reducaoZ");
        LoteContabil lote = (LoteContabil) request.getAttribute("lote");
        return new UtilLancamentoReducaoZ().gerarLancamentos(reducaoZ, lote);
    }

    /**
     * The batch of one month's depreciation of an asset (normal, accelerated, PIS and COFINS
     * credits), dated at the end of the period.
     */
    public LoteContabil integrarDepreciacaoBem(DepreciacaoBem depreciacao, Date periodo, OpcoesPatrimonio opcoesPatrimonio) throws ExceptionService {
        try {
            // Only ExceptionInvalidData is rewrapped, so callers handle a single ExceptionService.
            // The message and cause are kept, and other exceptions pass through as they are.
            return new UtilLancamentoDepreciacaoBem().gerarLancamentos(depreciacao, periodo, opcoesPatrimonio);
        } catch (ExceptionInvalidData e) {
            throw new ExceptionService(e.getMessage(), e);
        }
    }
}
