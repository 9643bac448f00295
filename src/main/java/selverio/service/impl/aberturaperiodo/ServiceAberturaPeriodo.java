/*
 * Turns request context attributes into spreadsheet exports and imports for a payroll period. Most
 * export methods build lists of maps keyed COLABORADOR and VALOR, taken from a salary complement's
 * summed values, a bank-hours control's collaborators or transport voucher items. They feed these
 * lists, together with event maps, to UtilGerarPlanilhaEventos; the point sheet goes to
 * UtilGerarPlanilhaPonto instead. Imports read files through UtilLLerPlanilhaEventos. The
 * consigned-credit import turns each row into a CadastroEventoConsignado, expands it into
 * EventoColaborador entries with createLancamentosConsignados and saves it.
 */
package selverio.service.impl.aberturaperiodo;

import com.touchcomp.basementor.constants.enums.colaborador.EnumConstTipoOcorrenciaEvtColaborador;
import selverio.model.vo.CadastroEventoConsignado;
import selverio.model.vo.CalculoComplementoSalario;
import selverio.model.vo.Colaborador;
import selverio.model.vo.ColaboradorBancoHoras;
import selverio.model.vo.ConfPlanilhaExcelEventos;
import selverio.model.vo.ControleBancoHorasFolha;
import selverio.model.vo.ControleValeTransporte;
import selverio.model.vo.DepartamentoColaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.EventoColaborador;
import selverio.model.vo.ItemControleValeTransporte;
import selverio.model.vo.TipoCalculoEvento;
import com.touchcomp.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.touchcomp.basementortools.tools.date.ToolDate;

import selverio.tools.ContatoFormatUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.rh.calculofolha.UtilCalculoFolhaPagamento;
import selverio.tools.DateUtil;

import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class ServiceAberturaPeriodo extends CoreService {

    /**
     * Each constant value names the method it stands beside, except LER_PLANILHAS_EVENTOS, whose
     * value is the name of lerPlanilhasCotacaoModelo.
     */
    public static final String GERAR_PLANILHA_PONTO = "gerarPlanilhaPonto";
    public static final String GERAR_PLANILHAS_EVENTOS = "gerarPlanilhasEventos";
    public static final String LER_CREDITO_CONSIGNADO = "lerCreditoConsignado";
    public static final String LER_PLANILHAS_EVENTOS = "lerPlanilhasCotacaoModelo";
    public static final String FIND_PROX_NR_INDICE_ABERTURA = "findProxNrIndiceAbertura";
    public static final String GERAR_PLANILHAS_DECIMO_TERCEIRO = "gerarPlanilhasDecimoTerceiro";
    public static final String GERAR_PLANILHAS_CONTROLE_BANCO_HORAS = "gerarPlanilhasControleBancoHoras";
    public static final String GERAR_PLANILHA_VALE_TRANSPORTES = "gerarPlanilhaValeTransportes";

    /**
     * Writes the point spreadsheet through UtilGerarPlanilhaPonto from the template bytes in
     * "planilhaPonto" into "diretorio". Nothing is returned, so failures surface only as
     * IOException or ExceptionService.
     */
    public void gerarPlanilhaPonto(CoreRequestContext request) throws IOException, ExceptionService {
        List colaboradores = (List) request.getAttribute("colaboradores");
        String diretorio = (String) request.getAttribute("diretorio");
        byte[] planilhaPonto = (byte[]) request.getAttribute("planilhaPonto");
        Date periodoInicial = (Date) request.getAttribute("periodoInicial");
        Date periodoFinal = (Date) request.getAttribute("periodoFinal");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Double horaFinalInformada = (Double) request.getAttribute("horaFinalInformada");
        UtilGerarPlanilhaPonto gerarPlanilha = new UtilGerarPlanilhaPonto();
        gerarPlanilha.exportPlanilhaEventos(colaboradores, periodoInicial, periodoFinal, planilhaPonto, diretorio, horaFinalInformada);
    }

    /**
     * Exports the event spreadsheet for the given collaborators and event maps, and returns
     * Boolean.TRUE once the export call returns without throwing.
     */
    public Object gerarPlanilhasEventos(CoreRequestContext cq) throws ExceptionService {
        List<Colaborador> colaboradores = (List) cq.getAttribute("colaboradores");
        List<HashMap> eventos = (List) cq.getAttribute("eventos");
        String diretorio = (String) cq.getAttribute("diretorio");
        ConfPlanilhaExcelEventos modeloPlanilha = (ConfPlanilhaExcelEventos) cq.getAttribute("modeloPlanilha");
        Date dataAberturaInicial = (Date) cq.getAttribute("dataAberturaInicial");
        Date dataAberturaFinal = (Date) cq.getAttribute("dataAberturaFinal");
        String nomeCentroCusto = (String) cq.getAttribute("nomeCentroCusto");

        UtilGerarPlanilhaEventos gerarPlanilha = new UtilGerarPlanilhaEventos();
        gerarPlanilha.exportarPlanilhaExcelEventos(colaboradores, eventos, diretorio, modeloPlanilha, dataAberturaInicial, dataAberturaFinal, nomeCentroCusto);
        return Boolean.TRUE;
    }

    /**
     * For each imported consigned-credit row, builds, expands and saves one
     * CadastroEventoConsignado, and returns all of them in file order. Each row is passed to
     * simpleSave before the next is read, so a failure partway leaves the earlier rows already
     * handed to simpleSave.
     */
    public List lerCreditoConsignado(CoreRequestContext cq) throws Exception {
        List files = (List) cq.getAttribute("files");
        EmpresaRh empresaRh = (EmpresaRh) cq.getAttribute("empresaRh");

        ServiceColaboradorImpl service = this.getBean(ServiceColaboradorImpl.class);
        List aux = new ArrayList();
        List<HashMap> hashs = new UtilLLerPlanilhaEventos().importarCreditoTrabalhador(files);
        for (HashMap h : hashs) {
            CadastroEventoConsignado vo = new CadastroEventoConsignado();
            // The bank code arrives as a Double and is truncated, then zero-padded to three
            // digits, e.g. 1.0 gives "001" and 45.0 gives "045".
            Integer codigoBanco = ((Double) h.get("CODIGO_BANCO")).intValue();
            String codigoBancoFormatado = String.format("%03d", codigoBanco);
            String numeroContrato = (String) h.get("NUMERO_CONTRATO");
            String registroColaborador = (String) h.get("REGISTRO_COLABORADOR");
            String inicioDesconto = (String) h.get("INICIO_DESCONTO");
            String finalDesconto = (String) h.get("FINAL_DESCONTO");
            Double totalParcela = (Double) h.get("TOTAL_PARCELA");
            Double valorParcela = (Double) h.get("VALOR_PARCELA");
            Date dataInicioContrato = (Date) h.get("DATA_INICIO_CONTRATO");

            vo.setValor(valorParcela);
            // A fixed count of 1 sends createLancamentosConsignados down its single-event branch,
            // so the whole parcel value becomes one event spanning from the discount start to the
            // end date set below.
            vo.setNrParcelas(1);
            vo.setDataInicioDesconto(ToolDate.strToDate(inicioDesconto, "MM/yyyy"));
            // Both bounds are parsed with "MM/yyyy". The final one is moved to the last day of its
            // month, so the discount covers that whole month.
            vo.setDataFinalDesconto(ToolDate.getDateLastMonthDay(ToolDate.strToDate(finalDesconto, "MM/yyyy")));
            vo.setPessoa(empresaRh.getEmpresa().getPessoa());
            vo.setEventoConsignado(empresaRh.getEventoAjudaCompensatoria());
            // The collaborator is resolved from the row's registration within the company group
            // before the events are built, because createLancamentosConsignados copies it into
            // every event.
            vo.setColaborador(service.getOrThrow(registroColaborador, empresaRh.getEmpresa().getGrupoEmpresa(), false));
            vo.setCodigoBanco(codigoBancoFormatado);
            vo.setDataCadastro(new Date());
            vo.setEmpresa(empresaRh.getEmpresa());
            vo.setNumeroContratoEmprestimo(numeroContrato);
            vo.setObservacao("Importacao Credito Trabalhador");
            vo.setDataInicioContrato(dataInicioContrato);
            // Must run after every field above is set, since the event builder reads the value,
            // count, dates, collaborator and eventoConsignado from this object.
            List<EventoColaborador> evts = createLancamentosConsignados(vo);
            vo.setEventoColaborador(evts);

            simpleSave(CoreDAOFactory.getInstance().getDAOCadastroEventoConsignado(), vo);
            aux.add(vo);
        }
        return aux;
    }

    /**
     * Delegates the event spreadsheet import with the configured model and the collaborator list,
     * and returns the importer's result unchanged.
     */
    public Object lerPlanilhasCotacaoModelo(CoreRequestContext cq) throws ExceptionService, IOException {
        List files = (List) cq.getAttribute("files");
        ConfPlanilhaExcelEventos conf = (ConfPlanilhaExcelEventos) cq.getAttribute("modeloPlanilha");
        List<Colaborador> colaboradores = (List) cq.getAttribute("colaboradores");

        return new UtilLLerPlanilhaEventos().importarPlanilhaExcelEventos(files, conf, colaboradores);
    }

    /**
     * Returns one more than the index UtilCalculoFolhaPagamento finds for the period and company,
     * or 1 when it finds none; e.g. a found 3 gives 4.
     */
    public Short findProxNrIndiceAbertura(CoreRequestContext request) {
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        Long idEmpresa = (Long) request.getAttribute("idEmpresa");
        Short indice = 0;
        indice = new UtilCalculoFolhaPagamento().findProxNrIndiceAbertura(dataInicial, dataFinal, idEmpresa);
        if (indice == null) {
            return 1;
        }
        return (short) (indice + 1);

    }

    /**
     * Builds the collaborator rows from the complement's summed values and exports them with
     * exportarPlanilhaExcelDecimoTerceiro.
     */
    public Object gerarPlanilhasDecimoTerceiro(CoreRequestContext cq) throws ExceptionService {
        CalculoComplementoSalario complemento = (CalculoComplementoSalario) cq.getAttribute("complemento");
        List<HashMap> eventos = (List) cq.getAttribute("eventos");
        String diretorio = (String) cq.getAttribute("diretorio");
        ConfPlanilhaExcelEventos modeloPlanilha = (ConfPlanilhaExcelEventos) cq.getAttribute("modeloPlanilha");
        Date dataAberturaInicial = (Date) cq.getAttribute("dataAberturaInicial");
        Date dataAberturaFinal = (Date) cq.getAttribute("dataAberturaFinal");
        String nomeCentroCusto = (String) cq.getAttribute("nomeCentroCusto");
        UtilGerarPlanilhaEventos gerarPlanilha = new UtilGerarPlanilhaEventos();
        gerarPlanilha.exportarPlanilhaExcelDecimoTerceiro(getDados(complemento), eventos, diretorio, modeloPlanilha, dataAberturaInicial, dataAberturaFinal, nomeCentroCusto);
        return Boolean.TRUE;
    }

    /**
     * Sums valorComplemento per collaborator for the given complement, ordered by collaborator
     * name, and keeps only rows whose rounded total is above zero. For example, 120.456 becomes
     * 120.46 and stays, while 0.004 rounds to 0.0 and is dropped.
     */
    private List<HashMap> getDados(CalculoComplementoSalario complemento) throws ExceptionService {
        String hql = " select  distinct item.colaborador.identificador as ID_COLABORADOR ,  "
                + " sum(item.valorComplemento) as VALOR from ItemCompSalarioEventoPeriodo item  "
                + " where  item.itemEvento.complementoSalario.identificador = :complemento  "
                + " group by item.colaborador.identificador,item.colaborador.pessoa.nome   "
                + " order by item.colaborador.pessoa.nome ";
        // AliasToEntityMapResultTransformer turns each row into a map keyed by the HQL aliases
        // ID_COLABORADOR and VALOR, which the loop below reads back by those exact names.
        List hash = CoreBdUtil.getInstance().getSession().createQuery(hql).setLong("complemento", complemento.getIdentificador()).setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();
        List newHash = new ArrayList();
        for (Object object : hash) {
            HashMap h = (HashMap) object;
            Long idColaborador = (Long) h.get("ID_COLABORADOR");
            Double valor = (Double) h.get("VALOR");
            // valorPago is always 0.0, so the subtraction leaves the sum unchanged and only the
            // rounding has an effect.
            Double valorPago = 0.0;
            valor = ContatoFormatUtil.arrredondarNumero(valor - valorPago, 2);
            if (valor > 0.0) {
                // The query's map is reused: the loaded Colaborador is added under COLABORADOR,
                // and VALOR is overwritten with the rounded figure.
                Colaborador c = (Colaborador) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOColaborador(), "identificador", idColaborador, 0);
                h.put("COLABORADOR", c);
                h.put("VALOR", valor);
                newHash.add(h);
            }
        }
        return newHash;
    }

    /**
     * Uses the same exporter as the complement sheet, but every row carries VALOR 0.0. The sheet
     * therefore lists the bank-hours control's collaborators, optionally limited to one
     * department.
     */
    public Object gerarPlanilhasControleBancoHoras(CoreRequestContext cq) throws ExceptionService {
        ControleBancoHorasFolha banco = (ControleBancoHorasFolha) cq.getAttribute("controleBanco");
        List<HashMap> eventos = (List) cq.getAttribute("eventos");
        String diretorio = (String) cq.getAttribute("diretorio");
        DepartamentoColaborador departamento = (DepartamentoColaborador) cq.getAttribute("departamento");
        ConfPlanilhaExcelEventos modeloPlanilha = (ConfPlanilhaExcelEventos) cq.getAttribute("modeloPlanilha");
        Date dataAberturaInicial = (Date) cq.getAttribute("dataAberturaInicial");
        Date dataAberturaFinal = (Date) cq.getAttribute("dataAberturaFinal");
        String nomeCentroCusto = (String) cq.getAttribute("nomeCentroCusto");

        UtilGerarPlanilhaEventos gerarPlanilha = new UtilGerarPlanilhaEventos();
        gerarPlanilha.exportarPlanilhaExcelDecimoTerceiro(getDadosHoras(banco, departamento), eventos, diretorio, modeloPlanilha, dataAberturaInicial, dataAberturaFinal, nomeCentroCusto);
        return Boolean.TRUE;
    }

    /**
     * Uses the voucher control's single period as both the opening start and end, and the literal
     * "VALE" where the other exports pass a cost-center name.
     */
    public Object gerarPlanilhaValeTransportes(CoreRequestContext request) throws ExceptionService {
        List<ItemControleValeTransporte> itens = (List) request.getAttribute("itens");
        ControleValeTransporte vo = (ControleValeTransporte) request.getAttribute("vo");
        TipoCalculoEvento vale = (TipoCalculoEvento) request.getAttribute("evento");
        String diretorio = (String) request.getAttribute("diretorio");
        ConfPlanilhaExcelEventos modeloPlanilha = (ConfPlanilhaExcelEventos) request.getAttribute("modeloPlanilha");
        UtilGerarPlanilhaEventos gerarPlanilha = new UtilGerarPlanilhaEventos();
        gerarPlanilha.exportarPlanilhaExcelDecimoTerceiro(getDados(itens), getEventos(vale), diretorio, modeloPlanilha, vo.getPeriodo(), vo.getPeriodo(), "VALE");
        return Boolean.TRUE;
    }

    /**
     * Builds one row per item, with the item's quantity to discount as VALOR; an empty item list
     * gives an empty row list.
     */
    private List<HashMap> getDados(List<ItemControleValeTransporte> itens) {
        List aux = new ArrayList();
        for (ItemControleValeTransporte item : itens) {
            HashMap hash = new HashMap();
            hash.put("COLABORADOR", item.getColaborador());
            hash.put("VALOR", item.getQtdadeDescontar());
            aux.add(hash);
        }
        return aux;
    }

    /**
     * Wraps the given event type in a one-element event list with valorReferencia fixed at (short)
     * 2, so it is stored as a Short rather than an Integer.
     */
    private List<HashMap> getEventos(TipoCalculoEvento tp) {
        HashMap hash = new HashMap();
        hash.put("tipoCalculoEvento", tp);
        hash.put("valorReferencia", (short)2);
        List aux = new ArrayList();
        aux.add(hash);
        return aux;
    }

    /**
     * A null department keeps every collaborator of the control; otherwise only collaborators
     * whose department equals the given one are kept.
     */
    private List<HashMap> getDadosHoras(ControleBancoHorasFolha banco, DepartamentoColaborador departamento) {
        if (departamento == null) {
            List aux = new ArrayList();
            for (ColaboradorBancoHoras col : banco.getColaboradores()) {
                HashMap hash = new HashMap();
                hash.put("COLABORADOR", col.getColaborador());
                hash.put("VALOR", 0.0);
                aux.add(hash);
            }
            return aux;
        } else {
            List aux = new ArrayList();
            for (ColaboradorBancoHoras col : banco.getColaboradores()) {
                if (col.getColaborador().getDepartamento().equals(departamento)) {
                    HashMap hash = new HashMap();
                    hash.put("COLABORADOR", col.getColaborador());
                    hash.put("VALOR", 0.0);
                    aux.add(hash);
                }
            }
            return aux;
        }
    }

    /**
     * Splits the consignment into monthly EventoColaborador entries. Each installment is the total
     * divided by the count and rounded to two places, and the last one takes what is left. For
     * example, 100.00 over 3 gives 33.33, 33.33 and 100 - 66.66 = 33.34, dated in three
     * consecutive months starting at the discount start.
     */
    public static List<EventoColaborador> createLancamentosConsignados(CadastroEventoConsignado vo) {
        List<EventoColaborador> evts = new ArrayList<>();
        Colaborador c = vo.getColaborador();
        boolean continua = true;
        Date dataInicial = vo.getDataInicioDesconto();
        Date dataFinal = vo.getDataFinalDesconto();
        Double valor = ContatoFormatUtil.arrredondarNumero((vo.getValor() / vo.getNrParcelas()), 2);
        Integer numeroParcelas = vo.getNrParcelas();
        Double valorDebitado = 0.0;
        Integer cont = 1;
        // With a count of exactly 1, the loop is skipped and one event runs from the discount
        // start to vo's own final date; the loop branch does not use that final date.
        if (vo.getNrParcelas() != 1) {
            do {
                // cont is the number of installments already emitted plus one. While it is below
                // the total, the rounded share is added to valorDebitado; the pass on which it
                // reaches the total ends the loop.
                if (cont < numeroParcelas) {
                    continua = true;
                    cont++;
                    valorDebitado = (valorDebitado + valor);
                } else {
                    // last installment takes the remainder so the rounded parts add up to the total
                    valor = vo.getValor() - valorDebitado;
                    continua = false;
                }
                EventoColaborador evt = new EventoColaborador();
                evt.setColaborador(c);
                evt.setDataInicial(dataInicial);
                // Each looped installment ends on the last day of its own start month.
                evt.setDataFinal(getDataFinalEvento(dataInicial));
                evt.setEventoConsignado(vo);
                evt.setTipoCalculoEvento(vo.getEventoConsignado());
                evt.setValor(valor);
                evt.setTipoOcorrencia(EnumConstTipoOcorrenciaEvtColaborador.TP_OCORRENCIA_ESPECIFICAMENTE_PERIODO.getEnumId());
                evts.add(evt);
                // Moves the start forward one month for the next installment.
                dataInicial = DateUtil.nextMonth(dataInicial, 1);
            } while (continua);
        } else {
            EventoColaborador evt = new EventoColaborador();
            evt.setColaborador(c);
            evt.setDataInicial(dataInicial);
            evt.setDataFinal(dataFinal);
            evt.setEventoConsignado(vo);
            evt.setTipoCalculoEvento(vo.getEventoConsignado());
            evt.setValor(valor);
            evt.setTipoOcorrencia(EnumConstTipoOcorrenciaEvtColaborador.TP_OCORRENCIA_ESPECIFICAMENTE_PERIODO.getEnumId());
            evts.add(evt);
        }
        return evts;
    }

    private static Date getDataFinalEvento(Date dataInicial) {
        return DateUtil.getDateLastMonthDay(dataInicial);
    }

}
