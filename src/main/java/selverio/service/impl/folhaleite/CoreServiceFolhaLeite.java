/*
 * Service entry points for the milk payroll. Two save operations first build financial titles, one
 * for a single member event and one for a batch, then persist the result through the DAO factory.
 * A third reads Q01 milk-supply files. Every method takes its inputs from request attributes. The
 * reader rejects a file whose name was already imported for the same period, and only then hands
 * the file to LayoutQ01Leite for parsing.
 */
package selverio.service.impl.folhaleite;

import selverio.model.vo.CentroResultadoContFin;
import selverio.model.vo.LancamentoEventoCooperado;
import selverio.model.vo.LoteLancamentoEventoCooperado;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.folhaleite.extratoleite.LayoutQ01Leite;
import selverio.utilities.impl.titulos.AuxTitulosFolhaLeite;

public class CoreServiceFolhaLeite extends CoreService {

    /**
     * Each constant holds the name of the method of the same name.
     */
    public static final String SALVAR_LANCAMENTO_COOPERADO = "salvarLancamentoCooperado";
    public static final String SALVAR_LOTE_LANCAMENTO_COOPERADO = "salvarLoteLancamentoCooperado";
    public static final String LEITURA_ARQUIVO_Q01 = "leituraArquivoQ01";

    public Object salvarLancamentoCooperado(CoreRequestContext request) throws ExceptionDatabase, ExceptionGeracaoTitulos, ExceptionInvalidData {
        LancamentoEventoCooperado vo = (LancamentoEventoCooperado) request.getAttribute("vo");
        OpcoesFinanceiras opcoes = (OpcoesFinanceiras) request.getAttribute("opcoes");
        OpcoesContabeis opCont = (OpcoesContabeis) request.getAttribute("opcoesContabeis");
        CentroResultadoContFin centroResultadoContFin = (CentroResultadoContFin) request.getAttribute("centroResultadoContFin");
        // Titles are generated before saving, so the persisted event carries them. The cost-center
        // attribute is used only in this single-event path.
        vo = new AuxTitulosFolhaLeite().createTitulo(vo, opcoes, opCont, centroResultadoContFin);
        return CoreDAOFactory.getInstance().getDAOLancamentoEventoCooperado().saveOrUpdate(vo);
    }

    public Object salvarLoteLancamentoCooperado(CoreRequestContext request) throws ExceptionDatabase, ExceptionGeracaoTitulos, ExceptionInvalidData {
        LoteLancamentoEventoCooperado vo = (LoteLancamentoEventoCooperado) request.getAttribute("vo");
        OpcoesFinanceiras opcoes = (OpcoesFinanceiras) request.getAttribute("opcoes");
        OpcoesContabeis opCont = (OpcoesContabeis) request.getAttribute("opcoesContabeis");
        // Batch counterpart: titles are built for the whole lot with no cost-center argument, then
        // the lot is saved.
        vo = new AuxTitulosFolhaLeite().createTituloLote(vo, opcoes, opCont);
        return CoreDAOFactory.getInstance().getDAOLoteLancamentoEventoCooperado().saveOrUpdate(vo);
    }

    public HashMap leituraArquivoQ01(CoreRequestContext request) throws IOException, FileNotFoundException, ExceptionService {
        Date periodo = (Date) request.getAttribute("periodo");
        File arquivo = (File) request.getAttribute("arquivo");
        String nomeArquivo = (String) request.getAttribute("nomeArquivo");
        // This runs before parsing, so a repeat import throws ExceptionService before the file is
        // opened. It only counts extracts already stored; this method stores nothing itself.
        getArquivoImportado(periodo, nomeArquivo);
        return new LayoutQ01Leite().leituraArquivoQ01(periodo, arquivo);
    }

    /**
     * Throws when at least one ExtratoFornecimentoLeite row matches both the period and the exact
     * file name. The same content under another name passes.
     */
    private void getArquivoImportado(Date periodo, String nomeArquivo) throws ExceptionService {
        String hql = " select coalesce(count(e.identificador),0)  from ExtratoFornecimentoLeite e "
                + " where  e.periodo = :periodo "
                + " and  e.nomeArquivo = :nomeArquivo ";

        // A count query always yields one row, so uniqueResult returns a Long and the comparison
        // below never unboxes null.
        Long retorno = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setParameter("periodo", periodo)
                .setParameter("nomeArquivo", nomeArquivo)
                .uniqueResult();
        if (retorno > 0) {
            throw new ExceptionService("Já foi importado este arquivo neste Periodo");
        }
    }

}
