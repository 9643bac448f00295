/*
 * Turns one CT-e invoice (FaturaCte) from a billing run into a single receivable title, returned
 * in a one-element list. It loads the company's financial options through a DAO lookup by empresa.
 * It looks up the person's billing-client record through ServiceCliente to get the representative
 * and commission. It fills the title from the invoice and the run, builds the managerial entries
 * and recalculates the account plan. Last it sets the interest, fine and discount. Any
 * ExceptionService from these lookups is rethrown as ExceptionGeracaoTitulos with the same message
 * and cause.
 */
package selverio.utilities.impl.titulos;

import com.touchcomp.basementor.constants.enums.pessoa.EnumConstPessoa;
import selverio.model.vo.ClienteFaturamento;
import selverio.model.vo.Empresa;
import selverio.model.vo.FaturaCte;
import selverio.model.vo.GeracaoFaturamento;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesFinanceirasTaxas;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Representante;
import selverio.model.vo.TipoOperacaoGeracaoFaturamento;
import selverio.model.vo.Titulo;
import selverio.model.vo.TituloRepresentante;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.touchcomp.basementorservice.service.impl.titulo.SCompToolsContabilTitulo;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;

import java.util.ArrayList;
import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;
import selverio.service.impl.cliente.ServiceCliente;
import selverio.utilities.CoreUtilityFactory;

class AuxGeracaoFaturamento {

    /**
     * Taken from the Spring context once per instance and used only to recalculate the title's
     * account plan.
     */
    private final SCompToolsContabilTitulo scPlanoConta = ConfApplicationContext.getBean(SCompToolsContabilTitulo.class);

    public List criarTitulos(TipoOperacaoGeracaoFaturamento ti, GeracaoFaturamento vo, FaturaCte f, Titulo t, OpcoesContabeis opcoesCont) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        try {
            List l = new ArrayList();
            OpcoesFinanceiras opcoes = getOpcoesFinanceiras(vo.getEmpresa());
            // A title passed in by the caller is reused and overwritten; when none is given, a new
            // one is built.
            if (t == null) {
                t = new Titulo();
            }

            t.setFaturaCte(f);
            t.setPessoa(f.getPessoa());
            t.setClassificacaoPessoa(opcoes.getClassificacaoClientes());
            // The destination carteira is chosen by the helper built on the company's options,
            // from the invoice's person with no second argument.
            t.setCartCobrancaDestino(Context.get(HelperOpcoesFinanceiras.class).build(opcoes).getCarteiraCobrancaDestino(f.getPessoa(), null));
            t.setPagRec((short) 1);
            t.setTipoDoc(vo.getTipoDoc());
            t.setCarteiraCobranca(vo.getCarteiraCobranca());
            // The billing client and its representative are read below without checks, so the
            // invoice's person must have a billing-client record with a representative.
            ClienteFaturamento c = buscarClienteFaturamento(f.getPessoa());
            t.setProvisao((short) 1);
            t.setDataVencimento(f.getDataVencimento());
            t.setDataVencimentoBase(f.getDataVencimento());
            t.setDataEmissao(vo.getDataEmissao());
            t.setValor(f.getVlrFatura());
            t.setDataCadastro(vo.getDataCadastro());
            t.setEmpresa(vo.getEmpresa());
            t.setTipoPessoa(EnumConstPessoa.CLIENTE.getEnumId());
            t.setDataCompetencia(vo.getDataEmissao());
            t.setDataEntradaSaida(t.getDataCompetencia());
            t.setNumParcTituloEstnota(Short.parseShort("1"));
            // The commission base is the title value, so the value must be set first. Example:
            // value 500 and a representative rate of 2 give percComissao 2 and vrBCComissao 500.
            t.setRepresentantes(getTituloRepresentante(c.getRepresentante(), t, c.getRepresentante().getPercentualComissao(), t.getValor()));
            t.setObservacao("CTe: " + f.getPessoa() + " (1/1");
            // The managerial entries are built from the operation type and the title before the
            // account plan is recalculated on the next line.
            t.setLancCtbGerencial(gerarLancamentoCtbGerencial(ti, t));
            scPlanoConta.atualizarPlanoConta(t);
            // Runs last, once the value is known. This method never sets a payment method, so a
            // per-method rate applies only when a reused title already carries one.
            setarPercJurosMultaDesconto(t, opcoes);
            l.add(t);
            return l;
        } catch (ExceptionService ex) {
            throw new ExceptionGeracaoTitulos(ex.getMessage(), ex);
        }
    }

    private List<LancamentoCtbGerencial> gerarLancamentoCtbGerencial(TipoOperacaoGeracaoFaturamento ti, Titulo t) {
        return CoreUtilityFactory.getUtilityLancamentosGerenciais().gerarLancamentoCtbGerencial(ti, t);
    }

    /**
     * Sends the person's identificador under the attribute "pessoa" and casts the result of
     * FIND_CLIENTE_FATURAMENTO to ClienteFaturamento.
     */
    private static ClienteFaturamento buscarClienteFaturamento(Pessoa p) throws ExceptionService {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("pessoa", p.getIdentificador());
        ClienteFaturamento c = (ClienteFaturamento) CoreServiceFactory.getServiceCliente().execute(r, ServiceCliente.FIND_CLIENTE_FATURAMENTO);
        return c;
    }

    /**
     * Always returns a list with exactly one entry. A null or non-positive percentage or base is
     * left unset on the entry instead of being stored as zero.
     */
    private static List<TituloRepresentante> getTituloRepresentante(Representante representante, Titulo titulo, Double percentual, Double vrBaseCalculoPercentual) {
        List<TituloRepresentante> lista = new ArrayList();
        TituloRepresentante t = new TituloRepresentante();
        t.setRepresentante(representante);
        t.setTitulo(titulo);
        if ((percentual != null) && (percentual > 0)) {
            t.setPercComissao(percentual);
        }
        if ((vrBaseCalculoPercentual != null) && (vrBaseCalculoPercentual > 0)) {
            t.setVrBCComissao(vrBaseCalculoPercentual);
        }
        lista.add(t);
        return lista;
    }

    /**
     * The options are looked up by their empresa field and are expected to match as a unique
     * result for that company.
     */
    private static OpcoesFinanceiras getOpcoesFinanceiras(Empresa empresa) throws ExceptionService {
        return (OpcoesFinanceiras) loadUniqueEntity(CoreDAOFactory.getInstance().getOpcoesFinanceirasDAO(), empresa);
    }

    private static Object loadUniqueEntity(CoreBaseDAO entityDAO, Empresa empresa) throws ExceptionService {
        return CoreService.simpleFindByCriteriaUniqueResult(entityDAO, "empresa", empresa, 0);
    }

    /**
     * Only receivables get rates; any other pagRec zeroes every field. A matching per-method rate
     * replaces all three option percentages, even where its own fields are null, which then become
     * 0.00. Example: value 900 and 2% a month give vrJurosDia = 900 × 0.02 / 30 = 0.6.
     */
    private void setarPercJurosMultaDesconto(Titulo t, OpcoesFinanceiras op) {
        if (t.getPagRec() == 1) {
            Double percJuros = op.getPercJurosMes();
            Double percDesc = op.getPercDescMes();
            Double percMulta = op.getPercMulta();
            OpcoesFinanceirasTaxas opTaxas = getOpcoesFinanceirasTaxas(t.getMeioPagamento(), op);
            if (opTaxas != null) {
                percJuros = opTaxas.getPercJurosMes();
                percDesc = opTaxas.getPercDescMes();
                percMulta = opTaxas.getPercMulta();
            }
            if (percJuros != null) {
                t.setPercJurosMes(percJuros);
                t.setVrJurosDia((t.getValor() * (percJuros / 100)) / 30);
            } else {
                t.setPercJurosMes(0.00);
                t.setVrJurosDia(0.00);
            }
            if (percDesc != null) {
                t.setPercDescontoMes(percDesc);
            } else {
                t.setPercDescontoMes(0.00);
            }
            if (percMulta != null) {
                t.setPercMulta(percMulta);
            } else {
                t.setPercMulta(0.00);
            }
        } else {
            t.setPercMulta(0.00);
            t.setPercJurosMes(0.00);
            t.setVrJurosDia(0.00);
            t.setPercDescontoMes(0.00);
        }
    }

    /**
     * Returns the first rate whose payment method equals the given one. A null payment method, or
     * no match, yields null.
     */
    private OpcoesFinanceirasTaxas getOpcoesFinanceirasTaxas(MeioPagamento meioPagamento, OpcoesFinanceiras op) {
        if (meioPagamento != null) {
            for (OpcoesFinanceirasTaxas taxa : op.getTaxas()) {
                if (taxa.getMeioPagamento().equals(meioPagamento)) {
                    return taxa;
                }
            }
        }
        return null;
    }
}
