/*
 * Builds the financial titles for a commerce order (PedidoComercio) closed at the till. Both
 * public methods gather the customer, an observation text and the account plan, then hand
 * installment generation to AuxTitulos. AuxTitulos uses a mutant or a non-mutant variant, chosen
 * by the payment condition. Each returned title is then stamped with the order, document type,
 * collection wallet, a running installment number and one representative entry, and the whole list
 * goes to the managerial-accounting utility. criarTitulosUnicaForma prices the full order through
 * the first payment form's condition, while criarTitulos creates titles per payment form from each
 * form's own value.
 */
package selverio.utilities.impl.titulos;

import com.touchcomp.basementor.constants.enums.pessoa.EnumConstPessoa;
import selverio.model.vo.ClassificacaoClientes;
import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.PedComercioFormasPag;
import selverio.model.vo.PedidoComercio;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.PlanoContaGerencial;
import selverio.model.vo.Titulo;
import selverio.model.vo.TituloRepresentante;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.touchcomp.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;

import java.util.ArrayList;
import java.util.List;

import selverio.utilities.CoreUtilityFactory;

class AuxPedidoComercio {

    /**
     * Obtained once per instance from the Spring application context; supplies the account plan
     * for the order's client record and company.
     */
    private final SCompPlanoConta scPlanoConta = ConfApplicationContext.getBean(SCompPlanoConta.class);

    /**
     * Only the first entry of the closing's payment forms supplies the condition, yet the order's
     * full total is charged against it, so the forms list must hold at least one entry or get(0)
     * throws.
     */
    public List criarTitulosUnicaForma(PedidoComercio vo, PlanoContaGerencial pcAcrescimo, PlanoContaGerencial pcDesconto, OpcoesFinanceiras op, OpcoesContabeis opcoes) throws ExceptionGeracaoTitulos, ExceptionInvalidData {

        //Dados obrigatorios
        List<Titulo> titulos = new ArrayList<Titulo>();
        Pessoa pessoa = vo.getCliente();
        short tipoPessoa = EnumConstPessoa.CLIENTE.getEnumId();
        // Stays null when the order has no client record, and is then passed to AuxTitulos as
        // null.
        ClassificacaoClientes classificacaoPessoa = null;
        if (vo.getClientePedido() != null) {
            classificacaoPessoa = vo.getClientePedido().getClassificacaoClientes();
        }

        double valorTotalNota = vo.getValorTotal();
        // The text is the order identifier, an optional authorized person, then a trailing "
        // Parcelas: " label, and the same string goes to every generated title.
        String obs = "Pedido Comercio: " + vo.getIdentificador().toString();
        if (vo.getPessoaAutorizada() != null) {
            obs += " Pessoa Autorizada: " + vo.getPessoaAutorizada().toString();
        }
        obs += " Parcelas: ";
        CondicoesPagamento cond = vo.getFechamentoPedidoComercio().getFormasPagCupomFiscal().get(0).getFormasPagCupomFiscal().getCondicoesPagamento();
        PlanoConta planoConta = scPlanoConta.getPlanoConta(vo.getClientePedido(), vo.getEmpresa());
        // A null condMutante counts as non-mutant; only the value 1 selects the mutant path, which
        // also takes the condition's own installment count.
        if ((cond.getCondMutante() != null) && (cond.getCondMutante() == 1)) {
            titulos = new AuxTitulos().getTitulosMutanteInternal(
                    cond, pessoa, valorTotalNota, planoConta, 0.0, cond.getParcelasMutante(), tipoPessoa, (short) 1, (short) 1
                    , vo.getDataEmissao(), obs, vo.getDataEmissao(), vo.getDataEmissao(), vo.getDataCadastro(), vo.getDataEmissao(), vo.getEmpresa(), op, op.getMeioPagamento(), classificacaoPessoa);
        } else {
            titulos = new AuxTitulos().getTitulosNaoMutanteInternal(
                    cond, pessoa, valorTotalNota, planoConta, 0.0, tipoPessoa, (short) 1, (short) 1
                    , vo.getDataEmissao(), obs, vo.getDataEmissao(), vo.getDataEmissao(), vo.getDataCadastro(), vo.getDataEmissao(), vo.getEmpresa(), op, op.getMeioPagamento(), classificacaoPessoa);
        }

        // Installment numbers start at 1 and follow the order of the list returned by AuxTitulos,
        // so three titles get 1, 2 and 3.
        int i = 1;
        for (Titulo t : titulos) {
            t.setPedidoComercio(vo);
            t.setTipoDoc(op.getTipoDocFinanceiro());
            // The wallet depends on each title's pagRec value, so it is looked up per title rather
            // than once for the batch.
            t.setCarteiraCobranca(Context.get(HelperOpcoesFinanceiras.class).build(op).getCarteiraCobranca(t.getPagRec()));
            t.setNumParcTituloEstnota((short) i);
            // Each title gets a fresh single-element representative list: the order's average
            // commission percentage, with the title's own value as the commission base.
            TituloRepresentante tr = new TituloRepresentante();
            tr.setPercComissao(vo.getPercComissaoMedio());
            tr.setRepresentante(vo.getRepresentante());
            tr.setTitulo(t);
            tr.setVrBCComissao(t.getValor());
            List tit = new ArrayList();
            tit.add(tr);
            t.setRepresentantes(tit);
            i++;
        }
        // Runs only after every title is filled in, because the managerial entries are built from
        // the finished list together with the surcharge and discount plans.
        CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentosCTBGerencial(vo, titulos, pcAcrescimo, pcDesconto);
        return titulos;
    }

    /**
     * Creates titles for every payment form of the closing in list order, each with its own
     * condition and value, so the amounts follow the forms rather than the order total; an empty
     * forms list yields an empty title list that still reaches the managerial step.
     */
    public List criarTitulos(PedidoComercio vo, PlanoContaGerencial pcAcrescimo, PlanoContaGerencial pcDesconto, OpcoesFinanceiras op, OpcoesContabeis opcoes) throws ExceptionGeracaoTitulos, ExceptionInvalidData {

        //Dados obrigatorios
        List<Titulo> titulos = new ArrayList<Titulo>();
        Pessoa pessoa = vo.getCliente();
        short tipoPessoa = EnumConstPessoa.CLIENTE.getEnumId();
        ClassificacaoClientes classificacaoPessoa = null;
        if (vo.getClientePedido() != null) {
            classificacaoPessoa = vo.getClientePedido().getClassificacaoClientes();
        }
        String obs = "Pedido Comercio: " + vo.getIdentificador().toString();
        if (vo.getPessoaAutorizada() != null) {
            obs += " Pessoa Autorizada: " + vo.getPessoaAutorizada().toString();
        }
        obs += " Parcelas: ";
        PlanoConta planoConta = scPlanoConta.getPlanoConta(vo.getClientePedido(), vo.getEmpresa());
        // Titles from all forms are appended to one list, so the numbering below runs across
        // forms: two forms with 2 and 3 installments give numbers 1 to 5.
        for (PedComercioFormasPag formas : vo.getFechamentoPedidoComercio().getFormasPagCupomFiscal()) {

            CondicoesPagamento cond = formas.getFormasPagCupomFiscal().getCondicoesPagamento();
            if ((formas.getFormasPagCupomFiscal().getCondicoesPagamento().getCondMutante() != null) && (formas.getFormasPagCupomFiscal().getCondicoesPagamento().getCondMutante() == 1)) {
                titulos.addAll(
                        new AuxTitulos().getTitulosMutanteInternal(
                                formas.getFormasPagCupomFiscal().getCondicoesPagamento(), pessoa, formas.getValor(), planoConta, 0.0, cond.getParcelasMutante(), tipoPessoa, (short) 1, (short) 1
                                , vo.getDataEmissao(), obs, vo.getDataEmissao(), vo.getDataEmissao(), vo.getDataCadastro(), vo.getDataEmissao(), vo.getEmpresa(), op, op.getMeioPagamento(), classificacaoPessoa));
            } else {
                titulos.addAll(
                        new AuxTitulos().getTitulosNaoMutanteInternal(
                                cond, pessoa, formas.getValor(), planoConta, 0.0, tipoPessoa, (short) 1, (short) 1
                                , vo.getDataEmissao(), obs, vo.getDataEmissao(), vo.getDataEmissao(), vo.getDataCadastro(), vo.getDataEmissao(), vo.getEmpresa(), op, op.getMeioPagamento(), classificacaoPessoa));
            }
        }

        int i = 1;
        for (Titulo t : titulos) {
            t.setPedidoComercio(vo);
            t.setTipoDoc(op.getTipoDocFinanceiro());
            t.setCarteiraCobranca(Context.get(HelperOpcoesFinanceiras.class).build(op).getCarteiraCobranca(t.getPagRec()));
            t.setNumParcTituloEstnota((short) i);
            TituloRepresentante tr = new TituloRepresentante();
            tr.setPercComissao(vo.getPercComissaoMedio());
            tr.setRepresentante(vo.getRepresentante());
            tr.setTitulo(t);
            tr.setVrBCComissao(t.getValor());
            List tit = new ArrayList();
            tit.add(tr);
            t.setRepresentantes(tit);
            i++;
        }
        CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentosCTBGerencial(vo, titulos, pcAcrescimo, pcDesconto);
        return titulos;
    }

}
