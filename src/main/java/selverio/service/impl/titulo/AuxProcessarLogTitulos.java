/*
 * Applies a group of title change logs to the stored titles and their linked records, then saves
 * the group. processar walks the logs and picks the work from each log's change type code. Removal
 * helpers take the title out of CNAB remittances, borderôs, bulk boleto sends, releases and
 * unsettled return records. Update helpers rewrite dates, value or discount, and can optionally
 * recalculate the title's active boleto. Most helpers flush and clear the database session at
 * their end, so the next helper's searches run against the changes already written.
 */
package selverio.service.impl.titulo;

import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.BorderoPagamento;
import selverio.model.vo.BorderoTitulos;
import selverio.model.vo.Empresa;
import selverio.model.vo.GeracaoBoletoEnvioMassa;
import selverio.model.vo.GrupoLogTitulos;
import selverio.model.vo.ItemBorderoCobranca;
import selverio.model.vo.ItemBorderoPagamento;
import selverio.model.vo.ItemLiberacaoTitulo;
import selverio.model.vo.ItemRemessaCnabCobranca;
import selverio.model.vo.ItemRemessaCnabPagamento;
import selverio.model.vo.ItemRetornoCnab;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.LiberacaoTitulos;
import selverio.model.vo.LogTitulos;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.RemessaCnabCobranca;
import selverio.model.vo.RemessaCnabPagamento;
import selverio.model.vo.RetornoCnabCobrancaTitulosNaoBaixados;
import selverio.model.vo.Titulo;
import selverio.model.vo.Usuario;
import selverio.exceptions.ExceptionGeracaoBoletos;
import com.touchcomp.basementorservice.service.impl.boletotitulo.SCompAtualizacaoBoleto;
import com.touchcomp.basementorservice.service.impl.boletotitulo.ServiceBoletoTituloImpl;
import com.touchcomp.basementorspringcontext.Context;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.finder.BaseCriteria;
import selverio.service.CoreService;

/**
 * The three fields are set once in the constructor and read by processar and its helpers; the
 * group is both the source of the logs and the entity saved at the end.
 */
class AuxProcessarLogTitulos {

    /**
     * Supplies the logs, the atualizarBoletos flag that turns on boleto recalculation, and the
     * object persisted by processar.
     */
    private final GrupoLogTitulos grupoLogTitulos;
    /**
     * Read only when a boleto is recalculated, where it is passed to SCompAtualizacaoBoleto.
     */
    private final OpcoesFinanceiras opcoesFinanceiras;
    /**
     * Passed as the user to boleto recalculation; atualizarBoletos also takes it as a parameter,
     * and processar always passes this field.
     */
    private final Usuario usuario;

    public AuxProcessarLogTitulos(GrupoLogTitulos grupoLogTitulos, OpcoesFinanceiras opcoesFinanceiras, Usuario usuario) {
        this.grupoLogTitulos = grupoLogTitulos;
        this.opcoesFinanceiras = opcoesFinanceiras;
        this.usuario = usuario;
    }

    /**
     * Returns the group as given back by saveOrUpdate; empresa is only forwarded to
     * atualizarBoletos.
     */
    Object processar(Empresa empresa) throws ExceptionService, ExceptionGeracaoBoletos, ExceptionDatabase, Exception {

        // Each code is tested in its own if; a log has one code, so at most one branch runs for
        // it.
        for (LogTitulos logTitulo : grupoLogTitulos.getLogTitulos()) {

            // Code "03" runs the full removal chain. excluirItemRemessaCnab and
            // excluirLiberacaoTitulo read the title without a null check, so the log must have
            // one. excluirTitulo comes last because it sets the log's title to null and deletes
            // the title.
            if (logTitulo.getTipoAlteracaoTitulo().getCodigo().equals("03")) {

                excluirItemRemessaCnab(logTitulo);
                excluirTituloBordero(logTitulo);
                excluirTituloEnvioBoletoMassa(logTitulo);
                excluirLiberacaoTitulo(logTitulo);
                excluirRetornoCnabNaoBaixados(logTitulo);
                excluirItemRetornoCnabNaoBaixados(logTitulo);
                excluirTitulo(logTitulo);

            }

            // Code "02" detaches the title from remittances, borderôs and bulk sends, but keeps
            // the title, its release and its return records.
            if (logTitulo.getTipoAlteracaoTitulo().getCodigo().equals("02")) {

                excluirItemRemessaCnab(logTitulo);
                excluirTituloBordero(logTitulo);
                excluirTituloEnvioBoletoMassa(logTitulo);

            }

            // Boleto recalculation needs the flag to be exactly 1; null or any other value skips
            // it.
            if (logTitulo.getTipoAlteracaoTitulo().getCodigo().equals("00")) {

                alterarDataVenc(logTitulo);
                if (grupoLogTitulos.getAtualizarBoletos() != null && grupoLogTitulos.getAtualizarBoletos() == (short) 1) {
                    atualizarBoletos(logTitulo, empresa, usuario);
                }

            }

            if (logTitulo.getTipoAlteracaoTitulo().getCodigo().equals("01")) {

                alterarValor(logTitulo);
                if (grupoLogTitulos.getAtualizarBoletos() != null && grupoLogTitulos.getAtualizarBoletos() == (short) 1) {
                    // atualizarBoletos sends dataVencimentoNovo to the boleto update; copying the
                    // title's current due date here makes the boleto keep that date while its
                    // value is recalculated.
                    logTitulo.getItemLogDadosTitulo().setDataVencimentoNovo(logTitulo.getTitulo().getDataVencimento());
                    atualizarBoletos(logTitulo, empresa, usuario);
                }

            }

            if (logTitulo.getTipoAlteracaoTitulo().getCodigo().equals("04")) {

                alterarDataVencBase(logTitulo);

            }

            if (logTitulo.getTipoAlteracaoTitulo().getCodigo().equals("05")) {

                alterarDataEmissao(logTitulo);

            }

            if (logTitulo.getTipoAlteracaoTitulo().getCodigo().equals("07")) {

                alterarDataEntrada(logTitulo);

            }

            if (logTitulo.getTipoAlteracaoTitulo().getCodigo().equals("06")) {

                alterarDataCompetencia(logTitulo);

            }

            // Same pattern as code "01", but the change is a fixed discount amount.
            if (logTitulo.getTipoAlteracaoTitulo().getCodigo().equals("08")) {

                alterarDesconto(logTitulo);
                if (grupoLogTitulos.getAtualizarBoletos() != null && grupoLogTitulos.getAtualizarBoletos() == (short) 1) {
                    logTitulo.getItemLogDadosTitulo().setDataVencimentoNovo(logTitulo.getTitulo().getDataVencimento());
                    atualizarBoletos(logTitulo, empresa, usuario);
                }

            }

            // Same pattern again, with a discount taken as a percentage of the title value.
            if (logTitulo.getTipoAlteracaoTitulo().getCodigo().equals("09")) {

                alterarValorPercentual(logTitulo);
                if (grupoLogTitulos.getAtualizarBoletos() != null && grupoLogTitulos.getAtualizarBoletos() == (short) 1) {
                    logTitulo.getItemLogDadosTitulo().setDataVencimentoNovo(logTitulo.getTitulo().getDataVencimento());
                    atualizarBoletos(logTitulo, empresa, usuario);
                }

            }

        }

        // Also persists the log changes, including titles set to null by excluirTitulo.
        GrupoLogTitulos gr = (GrupoLogTitulos) CoreDAOFactory.getInstance().getDAOGrupoLogTitulos().saveOrUpdate(grupoLogTitulos);
        return gr;
    }

    /**
     * Keeps its own reference to the title before the link is cleared, so the log no longer points
     * at the deleted row when the group is saved. The log update and the unlinking of every boleto
     * run before the delete.
     */
    private void excluirTitulo(LogTitulos logTitulo) throws ExceptionDatabase {

        Titulo titulo = logTitulo.getTitulo();
        logTitulo.setTitulo(null);
        CoreDAOFactory.getInstance().getDAOLogTitulos().updateLogTitulosExclusao(titulo);
        for (BoletoTitulo boletoTitulo : titulo.getBoletoTitulo()) {
            CoreDAOFactory.getInstance().getDAOBoletoTitulo().desvincularBoleto(boletoTitulo);
        }
        CoreDAOFactory.getInstance().getDAOTitulo().delete(titulo);

    }

    /**
     * Restores the title's carteira at most once per call, because alterarCarteira turns false
     * after the first change; under code "03" it is never restored. With pagRec equal to 1 it
     * walks collection borderôs, otherwise payment borderôs. Example: under code "02", a payment
     * borderô with 3 items takes the title's item out and is saved with 2, and the title gets that
     * borderô's carteiraOrigem.
     */
    private void excluirTituloBordero(LogTitulos logTitulo) throws ExceptionDatabase, ExceptionService {

        if (logTitulo.getTitulo() == null) {
            return;
        }

        boolean alterarCarteira = true;

        if (!logTitulo.getTitulo().getPagRec().equals((short) 1)) {

            List<BorderoPagamento> listBorderoPagamento = CoreDAOFactory.getInstance().getDAOBorderoPagamento().getItensBorderoPagamento(logTitulo.getTitulo());

            for (BorderoPagamento b : listBorderoPagamento) {

                // With several items, only the title's own item is removed and the borderô is
                // kept.
                if (b.getItemBordero().size() > 1) {

                    for (ItemBorderoPagamento itemBordero : b.getItemBordero()) {

                        // The item's release title is preferred, and the item's direct title is
                        // the fallback; getItemLiberacao must not be null here.
                        Titulo t = itemBordero.getItemLiberacao().getTitulo();

                        if (t == null) {
                            t = itemBordero.getTitulo();
                        }

                        if (logTitulo.getTitulo().equals(t)) {

                            if (!logTitulo.getTipoAlteracaoTitulo().getCodigo().equals("03") && alterarCarteira) {
                                t.setCarteiraCobranca(b.getCarteiraOrigem());
                                CoreDAOFactory.getInstance().getDAOTitulo().saveOrUpdate(t);
                                alterarCarteira = false;
                            }

                            // The break right after the removal means the list is never iterated
                            // again once it has been changed.
                            b.getItemBordero().remove(itemBordero);
                            CoreDAOFactory.getInstance().getDAOBorderoPagamento().saveOrUpdate(b);
                            break;

                        }

                    }

                } else {

                    // A single-item borderô came from a search on this title, so its only item is
                    // the title's; its carteira is restored and the whole borderô is deleted.
                    if (!logTitulo.getTipoAlteracaoTitulo().getCodigo().equals("03")) {

                        Titulo t = b.getItemBordero().get(0).getItemLiberacao().getTitulo();
                        if (t == null) {
                            t = b.getItemBordero().get(0).getTitulo();
                        }

                        if (alterarCarteira) {

                            t.setCarteiraCobranca(b.getCarteiraOrigem());
                            alterarCarteira = false;
                            CoreDAOFactory.getInstance().getDAOTitulo().saveOrUpdate(t);

                        }
                    }

                    CoreDAOFactory.getInstance().getDAOBorderoPagamento().delete(b);

                    // Goes on to the next borderô in the list after the single-item one is deleted,
                    // so later borderôs are visited too.
                    continue;
                }

            }

        } else {

            List<BorderoTitulos> listBorderoCobranca = CoreDAOFactory.getInstance().getDAOBorderoTitulos().getItensBorderoCobranca(logTitulo.getTitulo());

            // Writes the title identifier and each found item's title identifier to standard
            // output; nothing in the data changes.
            System.out.println("<<<<<<<<<<<<<>>>>>>>>>>>>>>>>>" + logTitulo.getTitulo().getIdentificador());
            listBorderoCobranca.forEach(t -> {
                t.getItemBorderoCobranca().forEach(t1 -> {
                    System.out.println(t1.getTitulo().getIdentificador());
                });
            });

            for (BorderoTitulos b : listBorderoCobranca) {

                // Collection borderôs follow the same split: with several items the title's item
                // is removed and saved, and with one item the borderô is deleted.
                if (b.getItemBorderoCobranca().size() > 1) {

                    for (ItemBorderoCobranca item : b.getItemBorderoCobranca()) {

                        if (item.getTitulo().equals(logTitulo.getTitulo())) {

                            if (!logTitulo.getTipoAlteracaoTitulo().getCodigo().equals("03") && alterarCarteira) {
                                item.getTitulo().setCarteiraCobranca(b.getCarteiraOrigem());
                                CoreDAOFactory.getInstance().getDAOTitulo().saveOrUpdate(item.getTitulo());
                                alterarCarteira = false;
                            }

                            b.getItemBorderoCobranca().remove(item);
                            CoreDAOFactory.getInstance().getDAOBorderoTitulos().saveOrUpdate(b);
                            break;
                        }

                    }

                } else {

                    if (!logTitulo.getTipoAlteracaoTitulo().getCodigo().equals("03")) {

                        Titulo t = b.getItemBorderoCobranca().get(0).getTitulo();

                        // Here the carteira is written only when it differs from the borderô's
                        // carteiraOrigem.
                        if (!t.getCarteiraCobranca().equals(b.getCarteiraOrigem()) && alterarCarteira) {
                            t.setCarteiraCobranca(b.getCarteiraOrigem());
                            CoreDAOFactory.getInstance().getDAOTitulo().saveOrUpdate(t);
                            alterarCarteira = false;
                        }

                    }

                    // Deletes the bulk sends that point at the borderô. The borderô itself is
                    // deleted as well.
                    excluirEnvioBoletoMassa(b);

                }

            }
        }
        // Sends pending writes to the database and empties the session, so the queries of later
        // helpers load current state.
        CoreBdUtil.getInstance().getSession().flush();
        CoreBdUtil.getInstance().getSession().clear();
    }

    /**
     * Both branches set the same due date and copy it to each management accounting entry's
     * dataPrevista. The entries are changed in memory and saved together with the title.
     */
    private void alterarDataVenc(LogTitulos logTitulo) throws ExceptionDatabase, ExceptionService {

        if (logTitulo.getTitulo().getPagRec().equals((short) 1)) {

            logTitulo.getTitulo().setDataVencimento(logTitulo.getItemLogDadosTitulo().getDataVencimentoNovo());

            for (LancamentoCtbGerencial l : logTitulo.getTitulo().getLancCtbGerencial()) {
                l.setDataPrevista(logTitulo.getItemLogDadosTitulo().getDataVencimentoNovo());
            }

        } else {

            // Only titles whose pagRec is not 1 go through release removal, which itself acts only
            // when pagRec is 0.
            excluirLiberacaoTitulo(logTitulo);

            logTitulo.getTitulo().setDataVencimento(logTitulo.getItemLogDadosTitulo().getDataVencimentoNovo());

            for (LancamentoCtbGerencial l : logTitulo.getTitulo().getLancCtbGerencial()) {
                l.setDataPrevista(logTitulo.getItemLogDadosTitulo().getDataVencimentoNovo());
            }

        }

        CoreDAOFactory.getInstance().getDAOTitulo().saveOrUpdate(logTitulo.getTitulo());

    }

    /**
     * Sets dataVencimentoBase from the log whatever the pagRec, then saves the title.
     */
    private void alterarDataVencBase(LogTitulos logTitulo) throws ExceptionDatabase, ExceptionService {

        if (logTitulo.getTitulo().getPagRec().equals((short) 1)) {

            logTitulo.getTitulo().setDataVencimentoBase(logTitulo.getItemLogDadosTitulo().getDataVencimentoBaseNovo());

        } else {

            logTitulo.getTitulo().setDataVencimentoBase(logTitulo.getItemLogDadosTitulo().getDataVencimentoBaseNovo());

        }

        CoreDAOFactory.getInstance().getDAOTitulo().saveOrUpdate(logTitulo.getTitulo());

    }

    /**
     * Sets the issue date from the log's dataNova and saves the title.
     */
    private void alterarDataEmissao(LogTitulos logTitulo) throws ExceptionDatabase, ExceptionService {

        logTitulo.getTitulo().setDataEmissao(logTitulo.getItemLogDadosTitulo().getDataNova());

        CoreDAOFactory.getInstance().getDAOTitulo().saveOrUpdate(logTitulo.getTitulo());

    }

    /**
     * The new competence date is also written as dataCadastro on each management accounting entry.
     */
    private void alterarDataCompetencia(LogTitulos logTitulo) throws ExceptionDatabase, ExceptionService {

        logTitulo.getTitulo().setDataCompetencia(logTitulo.getItemLogDadosTitulo().getDataNova());
        for (LancamentoCtbGerencial l : logTitulo.getTitulo().getLancCtbGerencial()) {
            l.setDataCadastro(logTitulo.getItemLogDadosTitulo().getDataNova());
        }

        CoreDAOFactory.getInstance().getDAOTitulo().saveOrUpdate(logTitulo.getTitulo());

    }

    /**
     * Sets dataEntradaSaida from the log's dataNova and saves the title.
     */
    private void alterarDataEntrada(LogTitulos logTitulo) throws ExceptionDatabase, ExceptionService {

        logTitulo.getTitulo().setDataEntradaSaida(logTitulo.getItemLogDadosTitulo().getDataNova());

        CoreDAOFactory.getInstance().getDAOTitulo().saveOrUpdate(logTitulo.getTitulo());

    }

    /**
     * The balance moves by the value change and is rounded to 2 decimals. Example: value 100, new
     * value 120, balance 40 gives 20 + 40 = 60. It is computed before setValor and applied after
     * the branch.
     */
    private void alterarValor(LogTitulos logTitulo) throws ExceptionDatabase, ExceptionService {

        Double valorSaldo = ContatoFormatUtil.arrredondarNumero((logTitulo.getItemLogDadosTitulo().getValorNovo() - logTitulo.getItemLogDadosTitulo().getValor()) + logTitulo.getTitulo().getValorSaldo(),2);

        if (logTitulo.getTitulo().getPagRec().equals((short) 1)) {

            logTitulo.getTitulo().setValor(logTitulo.getItemLogDadosTitulo().getValorNovo());

        } else {

            // As with the due date, titles whose pagRec is not 1 are first taken out of their
            // release.
            excluirLiberacaoTitulo(logTitulo);

            logTitulo.getTitulo().setValor(logTitulo.getItemLogDadosTitulo().getValorNovo());
        }
        logTitulo.getTitulo().setValorSaldo(valorSaldo);
        CoreDAOFactory.getInstance().getDAOTitulo().saveOrUpdate(logTitulo.getTitulo());

    }

    /**
     * Turns a percentage into a fixed discount on the current value. Example: value 250 and 10
     * gives 25.00. A value above 100 throws before anything changes, and a null percentage fails
     * on unboxing.
     */
    private void alterarValorPercentual(LogTitulos logTitulo) throws ExceptionDatabase, ExceptionService {

        Double percDesconto = logTitulo.getItemLogDadosTitulo().getPercentualDescontoFincanceiroNovo();

        if (percDesconto > 100) {
            throw new ExceptionService("Nenhum Percentual de Desconto não pode ser maior que 100%!");
        }

        Double newValor = logTitulo.getTitulo().getValor() * (percDesconto / 100);

        newValor = ContatoFormatUtil.arrredondarNumero(newValor, 2);

        if (logTitulo.getTitulo().getPagRec().equals((short) 0)) {

            excluirLiberacaoTitulo(logTitulo);

        }

        // Stores the computed amount, not the percentage, as the financial discount.
        logTitulo.getTitulo().setDescontoFinanceiro(newValor);
        CoreDAOFactory.getInstance().getDAOTitulo().saveOrUpdate(logTitulo.getTitulo());

    }

    /**
     * Rounds the new discount amount to 2 decimals and saves it on the title.
     */
    private void alterarDesconto(LogTitulos logTitulo) throws ExceptionDatabase, ExceptionService {

        Double valorDesconto = ContatoFormatUtil.arrredondarNumero(logTitulo.getItemLogDadosTitulo().getValorDescontoFincanceiroNovo(), 2);

        logTitulo.getTitulo().setDescontoFinanceiro(valorDesconto);

        CoreDAOFactory.getInstance().getDAOTitulo().saveOrUpdate(logTitulo.getTitulo());

    }

    /**
     * Does nothing when the title has no active boleto. Otherwise it turns on bank fees, interest
     * and fine calculation, turns off the manual value, and sets the total to the title value
     * before recalculating with the log's new due date.
     */
    private void atualizarBoletos(LogTitulos logTitulo, Empresa empresa, Usuario usuario) throws ExceptionService, ExceptionGeracaoBoletos, ExceptionDatabase, Exception {

        BoletoTitulo b = Context.get(ServiceBoletoTituloImpl.class).getBoletoAtivo(logTitulo.getTitulo());

        if (b != null) {
            b.setCalcularDespBanc((short) 1);
            b.setCalcularJuros((short) 1);
            b.setCalcularMulta((short) 1);
            b.setInformarValorManual((short) 0);
            b.setValorTotal(logTitulo.getTitulo().getValor());
            Context.get(SCompAtualizacaoBoleto.class).atualizarBoleto(b, logTitulo.getItemLogDadosTitulo().getDataVencimentoNovo(), opcoesFinanceiras, usuario);
            // Runs after the recalculation so the title's due date is the one kept; for codes
            // "01", "08" and "09" processar has already made both dates equal.
            b.setDataVencimento(logTitulo.getTitulo().getDataVencimento());
            CoreDAOFactory.getInstance().getDAOBoletoTitulo().saveOrUpdate(b);
        }
    }

    /**
     * Deletes every unsettled CNAB return record tied to the title, and skips the delete on an
     * empty result.
     */
    private void excluirRetornoCnabNaoBaixados(LogTitulos logTitulo) throws ExceptionService, ExceptionDatabase {

        if (logTitulo.getTitulo() == null) {
            return;
        }

        List<RetornoCnabCobrancaTitulosNaoBaixados> listRet = findRetornoCnabTitulosNaoBaixados(logTitulo);

        if (listRet != null && !listRet.isEmpty()) {
            CoreService.simpleDeleteCollection(CoreDAOFactory.getInstance().getDAORetornoCnabCobrancaTitulosNaoBaixados(), listRet);
        }
        CoreBdUtil.getInstance().getSession().flush();
        CoreBdUtil.getInstance().getSession().clear();
    }

    /**
     * Matches records by the title entity itself, not by its identifier.
     */
    private List<RetornoCnabCobrancaTitulosNaoBaixados> findRetornoCnabTitulosNaoBaixados(LogTitulos logTitulo) throws ExceptionService {
        List<RetornoCnabCobrancaTitulosNaoBaixados> listRet = new ArrayList();
        BaseCriteria b = BaseCriteria.create(CoreDAOFactory.getInstance().getDAORetornoCnabCobrancaTitulosNaoBaixados().getVOClass());
        b.and().equal("titulo", logTitulo.getTitulo());
        listRet = CoreService.executeSearch(b);
        return listRet;
    }

    /**
     * Searches releases through their items' title identifier and expects at most one release.
     */
    private LiberacaoTitulos findLiberacaoTituloByTitulo(LogTitulos logTitulo) throws ExceptionService {

        LiberacaoTitulos liberacao = null;
        BaseCriteria b = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOLiberacaoTitulos().getVOClass());
        b.and().equal("itemLiberacao.titulo.identificador", logTitulo.getTitulo().getIdentificador());
        liberacao = (LiberacaoTitulos) CoreService.executeSearchUniqueResult(b);
        return liberacao;
    }

    /**
     * Deletes the bulk sends that point at the borderô, then the borderô itself.
     */
    private void excluirEnvioBoletoMassa(BorderoTitulos b) throws ExceptionService, ExceptionDatabase {

        // The sends are deleted before the borderô, so no remaining send points at it; the borderô
        // is deleted in both branches.
        List<GeracaoBoletoEnvioMassa> envioBoleto = new ArrayList();

        BaseCriteria bc = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOGeracaoBoletoEnvioMassa().getVOClass());
        bc.and().equal("borderoTitulo.identificador", b.getIdentificador());
        envioBoleto = CoreService.executeSearch(bc);

        if (envioBoleto != null && !envioBoleto.isEmpty()) {
            CoreService.simpleDeleteCollection(CoreDAOFactory.getInstance().getDAOGeracaoBoletoEnvioMassa(), envioBoleto);
            CoreDAOFactory.getInstance().getDAOBorderoTitulos().delete(b);
        } else {
            CoreDAOFactory.getInstance().getDAOBorderoTitulos().delete(b);
        }
        CoreBdUtil.getInstance().getSession().flush();
        CoreBdUtil.getInstance().getSession().clear();
    }

    /**
     * Only titles with pagRec equal to 1 are looked up in bulk sends; the session is flushed and
     * cleared for all titles.
     */
    private void excluirTituloEnvioBoletoMassa(LogTitulos logTitulo) throws ExceptionService, ExceptionDatabase {

        if (logTitulo.getTitulo() == null) {
            return;
        }

        if (logTitulo.getTitulo().getPagRec().equals((short) 1)) {

            List<GeracaoBoletoEnvioMassa> envioBoleto = new ArrayList();

            BaseCriteria bc = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOGeracaoBoletoEnvioMassa().getVOClass());
            bc.and().equal("listTitulo.identificador", logTitulo.getTitulo().getIdentificador());
            envioBoleto = CoreService.executeSearch(bc);

            if (envioBoleto != null && !envioBoleto.isEmpty()) {

                for (GeracaoBoletoEnvioMassa envio : envioBoleto) {

                    for (Titulo t : envio.getListTitulo()) {

                        // Only the title is taken out of the send's list; a send left with an
                        // empty list is still saved, not deleted.
                        if (t.equals(logTitulo.getTitulo())) {

                            envio.getListTitulo().remove(t);
                            CoreDAOFactory.getInstance().getDAOGeracaoBoletoEnvioMassa().saveOrUpdate(envio);
                            break;

                        }

                    }

                }

            }
        }
        CoreBdUtil.getInstance().getSession().flush();
        CoreBdUtil.getInstance().getSession().clear();
    }

    /**
     * Finds collection remittances through item, borderô item and title identifier.
     */
    private List<RemessaCnabCobranca> findRemessaCnabCobrancaByItemBordero(Titulo t) throws ExceptionService {

        List<RemessaCnabCobranca> remessa = new ArrayList();

        BaseCriteria bc = BaseCriteria.create(CoreDAOFactory.getInstance().getDAORemessaCnabCobranca().getVOClass());
        bc.and().equal("itemRemessaCobranca.itemBordero.titulo.identificador", t.getIdentificador());
        remessa = CoreService.executeSearch(bc);
        return remessa;
    }

    /**
     * Payment remittances are reached through the borderô item's release, not through a direct
     * title.
     */
    private List<RemessaCnabPagamento> findRemessaCnabPagamentoByItemBordero(Titulo t) throws ExceptionService {

        List<RemessaCnabPagamento> remessa = new ArrayList();

        BaseCriteria bc = BaseCriteria.create(CoreDAOFactory.getInstance().getDAORemessaCnabPagamento().getVOClass());
        bc.and().equal("itemRemessaPagamento.itemBordero.itemLiberacao.titulo.identificador", t.getIdentificador());
        remessa = CoreService.executeSearch(bc);
        return remessa;
    }

    /**
     * Acts only when pagRec is 0. If the title's item is the release's only item, the whole
     * release is deleted; otherwise just that item goes. Example: a release with 3 items keeps 2
     * and is saved.
     */
    private void excluirLiberacaoTitulo(LogTitulos logTitulo) throws ExceptionDatabase, ExceptionService {

        if (logTitulo.getTitulo().getPagRec().equals((short) 0)) {

            LiberacaoTitulos liberacao = findLiberacaoTituloByTitulo(logTitulo);
            if (liberacao != null) {
                for (ItemLiberacaoTitulo i : liberacao.getItemLiberacao()) {
                    if (i.getTitulo().equals(logTitulo.getTitulo()) && liberacao.getItemLiberacao().size() == 1) {
                        CoreDAOFactory.getInstance().getDAOLiberacaoTitulos().delete(liberacao);
                        break;
                    } else if (i.getTitulo().equals(logTitulo.getTitulo())) {
                        liberacao.getItemLiberacao().remove(i);
                        CoreDAOFactory.getInstance().getDAOLiberacaoTitulos().saveOrUpdate(liberacao);
                        break;
                    }

                }
            }
            CoreBdUtil.getInstance().getSession().flush();
            CoreBdUtil.getInstance().getSession().clear();
        }
    }

    /**
     * Removes the title from CNAB remittances: collection remittances for receivables, payment
     * remittances otherwise. A remittance left with a single item is deleted, and the loop then
     * goes on to the next remittance.
     */
    private void excluirItemRemessaCnab(LogTitulos logTitulo) throws ExceptionService, ExceptionDatabase {

        // The remittance found by the search contains the title's item, so when that is its only
        // item, deleting the whole remittance removes just this title's entry.
        if (logTitulo.getTitulo().getPagRec().equals((short) 1)) {

            List<RemessaCnabCobranca> remessa = findRemessaCnabCobrancaByItemBordero(logTitulo.getTitulo());

            for (RemessaCnabCobranca r : remessa) {

                if (r.getItemRemessaCobranca().size() > 1) {

                    for (ItemRemessaCnabCobranca item : r.getItemRemessaCobranca()) {

                        if (item.getItemBordero().getTitulo().equals(logTitulo.getTitulo())) {
                            r.getItemRemessaCobranca().remove(item);
                            CoreDAOFactory.getInstance().getDAORemessaCnabCobranca().saveOrUpdate(r);
                            break;
                        }

                    }

                } else {

                    CoreDAOFactory.getInstance().getDAORemessaCnabCobranca().delete(r);

                    continue;
                }

            }

        } else {

            List<RemessaCnabPagamento> remessaPagamento = findRemessaCnabPagamentoByItemBordero(logTitulo.getTitulo());

            for (RemessaCnabPagamento r : remessaPagamento) {

                if (r.getItemRemessaPagamento().size() > 1) {

                    for (ItemRemessaCnabPagamento item : r.getItemRemessaPagamento()) {

                        // Payment items are matched only through the release title, with no
                        // fallback to a direct title as on the borderô side.
                        if (item.getItemBordero().getItemLiberacao().getTitulo().equals(logTitulo.getTitulo())) {
                            r.getItemRemessaPagamento().remove(item);
                            CoreDAOFactory.getInstance().getDAORemessaCnabPagamento().saveOrUpdate(r);
                            break;
                        }

                    }

                } else {

                    CoreDAOFactory.getInstance().getDAORemessaCnabPagamento().delete(r);

                    continue;
                }

            }

        }

        // Flushed and cleared even when no remittance was found.
        CoreBdUtil.getInstance().getSession().flush();
        CoreBdUtil.getInstance().getSession().clear();
    }

    /**
     * Deletes every CNAB return item tied to the title, skipping the delete when none are found.
     */
    private void excluirItemRetornoCnabNaoBaixados(LogTitulos logTitulo) throws ExceptionService {

        if (logTitulo.getTitulo() == null) {
            return;
        }

        List<ItemRetornoCnab> listRet = findItemRetornoCnabTitulosNaoBaixados(logTitulo);

        if (listRet != null && !listRet.isEmpty()) {
            CoreService.simpleDeleteCollection(CoreDAOFactory.getInstance().getDAOItemRetornoCnab(), listRet);
        }
        CoreBdUtil.getInstance().getSession().flush();
        CoreBdUtil.getInstance().getSession().clear();
    }

    /**
     * Searches the item class directly and matches on the title entity.
     */
    private List<ItemRetornoCnab> findItemRetornoCnabTitulosNaoBaixados(LogTitulos logTitulo) throws ExceptionService {
        List<ItemRetornoCnab> listRet = new ArrayList();
        BaseCriteria b = BaseCriteria.create(ItemRetornoCnab.class);
        b.and().equal("titulo", logTitulo.getTitulo());
        listRet = CoreService.executeSearch(b);
        return listRet;
    }

}
