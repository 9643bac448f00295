/*
 * Totals the items flagged to generate financial value, applies the percentage financial discount,
 * rounds to two places, and has AuxTitulos split that amount into titles by the payment condition,
 * using the expected ship date for every date argument. Each title then takes its document type
 * and collection portfolio from the financial options, and management entries are built from the
 * gathered order items together with the titles.
 */
package selverio.utilities.impl.titulos;

import com.touchcomp.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.touchcomp.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;

import java.util.ArrayList;
import java.util.List;

import selverio.exceptions.ExceptionGeracaoTitulos;
import selverio.model.vo.Cliente;
import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.ItemPedido;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.PreFaturamentoPed;
import selverio.model.vo.PreFaturamentoPedItem;
import selverio.model.vo.Titulo;
import selverio.tools.ContatoFormatUtil;
import selverio.utilities.CoreUtilityFactory;

/**
 * Receivable titles of a pre-invoicing of orders: the total of its items that generate financial
 * value, less the financial discount, split by its payment condition from the expected ship date,
 * with the management entries of the orders' items.
 */
class AuxTitulosPreFaturamentoPed {

    private final SCompPlanoConta scPlanoConta = ConfApplicationContext.getBean(SCompPlanoConta.class);

    public List criarTitulos(PreFaturamentoPed vo, OpcoesFinanceiras op, OpcoesContabeis opCont) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        // Only items whose gerarFinanceiro is exactly 1 count; a null flag is skipped. An item
        // without an order item still adds its value but contributes no management entry.
        Double valor = 0.0;
        List<ItemPedido> itensPedido = new ArrayList<>();
        for (PreFaturamentoPedItem i : vo.getPreFaturamentoPedItem()) {
            if (i.getGerarFinanceiro() != null && i.getGerarFinanceiro() == 1) {
                valor += i.getValorTotal();
                if (i.getItemPedido() != null) {
                    itensPedido.add(i.getItemPedido());
                }
            }
        }
        if ((vo.getPercDescFinanceiro() != null) && (vo.getPercDescFinanceiro() > 0)) {
            // The discount is a percentage of the gross total, e.g. 1000.00 with 5 gives 1000 - 50
            // = 950.00.
            valor = valor - (valor * (vo.getPercDescFinanceiro() / 100));
        }
        valor = ContatoFormatUtil.arrredondarNumero(valor, 2);
        // The check runs after rounding, and returning here means the client, chart of accounts
        // and payment condition are never read for a zero total.
        if (valor == 0) {
            return new ArrayList<Titulo>();
        }

        Cliente cliente = vo.getUnidadeFatCliente().getCliente();
        PlanoConta planoConta = scPlanoConta.getPlanoConta(cliente, vo.getEmpresa());
        CondicoesPagamento cond = vo.getCondicoesPagamento();
        String obs = "Pre-Faturamento: " + cliente.getPessoa().getNome();
        // The invoice is not issued yet, so the titles are provisioned (0).
        List<Titulo> titulos;
        // condMutante equal to 1 selects the variable split, which also takes the pre-invoicing's
        // own variable condition; any other value, null included, uses the fixed split.
        if ((cond.getCondMutante() != null) && (cond.getCondMutante() == 1)) {
            titulos = new AuxTitulos().getTitulosMutanteInternal(cond, cliente.getPessoa(), valor, planoConta, 0.0, vo.getCondPagMutante(),
                    EnumConstPessoa.CLIENTE.getEnumId(), (short) 1, (short) 0, vo.getDataPrevisaoSaida(), obs, vo.getDataPrevisaoSaida(),
                    vo.getDataPrevisaoSaida(), vo.getDataPrevisaoSaida(), vo.getDataPrevisaoSaida(), vo.getEmpresa(), op, op.getMeioPagamento(),
                    cliente.getClassificacaoClientes());
        } else {
            titulos = new AuxTitulos().getTitulosNaoMutanteInternal(cond, cliente.getPessoa(), valor, planoConta, 0.0,
                    EnumConstPessoa.CLIENTE.getEnumId(), (short) 1, (short) 0, vo.getDataPrevisaoSaida(), obs, vo.getDataPrevisaoSaida(),
                    vo.getDataPrevisaoSaida(), vo.getDataPrevisaoSaida(), vo.getDataPrevisaoSaida(), vo.getEmpresa(), op, op.getMeioPagamento(),
                    cliente.getClassificacaoClientes());
        }
        for (Titulo t : titulos) {
            t.setTipoDoc(op.getTipoDocFinanceiro());
            // The portfolio is picked per title from its pay/receive flag, so the helper is
            // rebuilt for each title.
            t.setCarteiraCobranca(Context.get(HelperOpcoesFinanceiras.class).build(op).getCarteiraCobranca(t.getPagRec()));
        }
        // Runs only after all titles are typed, so the entries are built from the complete title
        // list.
        CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentosCTBGerencial(itensPedido, titulos, vo.getEmpresa());
        return titulos;
    }
}
