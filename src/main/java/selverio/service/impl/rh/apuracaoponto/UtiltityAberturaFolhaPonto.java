package selverio.service.impl.rh.apuracaoponto;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import com.touchcomp.touchvomodel.VOProcessResult;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.ItemLeituraArquivoPonto;
import selverio.model.vo.LeituraArquivoPonto;
import selverio.model.vo.OpcoesIntegracaoPonto;
import selverio.service.impl.rh.apuracaoponto.apuracaopontoportxt.UtilityApuracaoPontoTxt;

/**
 * Opens the time sheet of the company for a range (one item per active employee and day, to be
 * filled and saved) and reprocesses the hours of a reading.
 */
public class UtiltityAberturaFolhaPonto {

    /**
     * Saves a new reading of the company and returns one map per active employee and day of the
     * range within the employee's admission and dismissal, with the unsaved item under "ITEM",
     * the employee under "COLABORADOR" and the day under "DATA".
     */
    public List efetuarAberturaPonto(Date dataInicial, Date dataFinal, Empresa empresa, EmpresaRh empresaRh, OpcoesIntegracaoPonto opcoesIntegracaoPonto) throws ExceptionService {
        // The query only selects employees whose employment overlaps the range. Days before
        // admission or after dismissal are still skipped in the loop below.
        List<Colaborador> colaboradores = CoreBdUtil.getInstance().getSession().createQuery(" from Colaborador c "
                + " where c.empresa = :empresa and c.ativo = :sim "
                + " and (c.dataAdmissao is null or c.dataAdmissao <= :dataFinal) "
                + " and (c.dataDemissao is null or c.dataDemissao >= :dataInicial) "
                + " order by c.identificador")
                .setParameter("empresa", empresa)
                .setParameter("sim", (short) 1)
                .setParameter("dataInicial", dataInicial)
                .setParameter("dataFinal", dataFinal)
                .list();
        LeituraArquivoPonto leitura = new LeituraArquivoPonto();
        leitura.setEmpresa(empresa);
        leitura.setDataLeitura(new Date());
        // The reading is saved before the items are built so they point to a persisted reading. It
        // is saved even when no employee or day qualifies and the list comes back empty.
        try {
            leitura = (LeituraArquivoPonto) CoreDAOFactory.getInstance().getDAOLeituraArquivoPonto().saveOrUpdate(leitura);
        } catch (ExceptionDatabase e) {
            throw new ExceptionService(e.getMessage(), e);
        }
        List retorno = new ArrayList();
        for (Colaborador colaborador : colaboradores) {
            // Each employee starts from dataInicial, keeping its time of day. With both bounds at
            // midnight, three days apart, four days are produced. A dataFinal before dataInicial
            // produces none.
            Calendar dia = Calendar.getInstance();
            dia.setTime(dataInicial);
            while (!dia.getTime().after(dataFinal)) {
                Date data = dia.getTime();
                // The day advances before the checks, so the continue below cannot repeat the same
                // day forever.
                dia.add(Calendar.DAY_OF_MONTH, 1);
                // Admission and dismissal are compared with before/after on full dates, so the
                // time of day counts.
                if ((colaborador.getDataAdmissao() != null && data.before(colaborador.getDataAdmissao()))
                        || (colaborador.getDataDemissao() != null && data.after(colaborador.getDataDemissao()))) {
                    continue;
                }
                ItemLeituraArquivoPonto item = new ItemLeituraArquivoPonto();
                item.setLeituraArquivoPonto(leitura);
                item.setColaborador(colaborador);
                item.setDataPonto(data);
                HashMap h = new HashMap();
                h.put("ITEM", item);
                h.put("COLABORADOR", colaborador);
                h.put("DATA", data);
                retorno.add(h);
            }
        }
        return retorno;
    }

    /**
     * Recomputes the hours of each item of the reading from its punches and saves the items.
     */
    public VOProcessResult reprocessarPonto(LeituraArquivoPonto vo, OpcoesIntegracaoPonto opcoesIntegracaoPonto, VOProcessResult res) throws ExceptionService, ExceptionDatabase {
        // Every item of the reading is recomputed, then all are saved in one collection call. res
        // is returned unchanged.
        List<ItemLeituraArquivoPonto> itens = CoreBdUtil.getInstance().getSession().createQuery(" from ItemLeituraArquivoPonto i "
                + " where i.leituraArquivoPonto = :leitura")
                .setParameter("leitura", vo)
                .list();
        for (ItemLeituraArquivoPonto item : itens) {
            item.setTotalHoras(UtilityApuracaoPontoTxt.calcularTotalHoras(item));
        }
        CoreDAOFactory.getInstance().getDAOItemLeituraArquivoPonto().saveOrUpdateCollection(itens);
        return res;
    }
}
