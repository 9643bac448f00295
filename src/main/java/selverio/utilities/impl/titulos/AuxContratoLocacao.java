/*
 * Builds the titles for a rental contract. It takes the counterparty from the contract's cliente
 * or, when there is none, from its tomador, along with that party's account plan, person type and
 * classification. It then passes these to AuxTitulos, which splits the contract total into titles
 * according to the payment condition. The payment condition's condMutante flag decides whether the
 * mutante path runs, and only that path also receives the contract's parcelas. The contract's
 * dataCadastro fills several of the date arguments, next to the current time.
 */
package selverio.utilities.impl.titulos;

import com.touchcomp.basementor.constants.enums.pessoa.EnumConstPessoa;
import selverio.model.vo.ClassificacaoClientes;
import selverio.model.vo.ContratoLocacao;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.Titulo;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class AuxContratoLocacao {

    /**
     * Resolved from the Spring context when the instance is built, so each AuxContratoLocacao
     * holds its own reference for every later call.
     */
    private final SCompPlanoConta scPlanoConta = ConfApplicationContext.getBean(SCompPlanoConta.class);

    public List criarTitulos(ContratoLocacao vo, OpcoesFinanceiras op, OpcoesContabeis opcoesCont) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        List<Titulo> titulos = new ArrayList<Titulo>();
        Pessoa pessoa = null;
        PlanoConta planoConta = null;
        Short tipoPessoa = null;
        ClassificacaoClientes classificacao = null;
        // The cliente wins when both cliente and tomador are set. A cliente's account comes from
        // getPlanoConta, using the cliente and the company. A tomador's account comes from
        // getPlanoContaAtivo, using the tomador's Pessoa.
        if (vo.getCliente() != null) {
            pessoa = vo.getCliente().getPessoa();
            planoConta = scPlanoConta.getPlanoConta(vo.getCliente(), vo.getEmpresa());
            tipoPessoa = EnumConstPessoa.CLIENTE.getEnumId();
            classificacao = vo.getCliente().getClassificacaoClientes();
        } else if (vo.getTomador() != null) {
            pessoa = vo.getTomador().getPessoa();
            planoConta = scPlanoConta.getPlanoContaAtivo(pessoa, vo.getEmpresa());
            tipoPessoa = EnumConstPessoa.TOMADOR_PRESTADOR_RPS.getEnumId();
            classificacao = vo.getTomador().getClassificacaoPessoa();
        } else {
            // A contract with neither party fails here, before any title is built, so nothing is
            // returned on that path.
            throw new ExceptionGeracaoTitulos("O Contrato de Locação deve possui Cliente ou Tomador");
        }
        // The contract total is handed over whole; dividing it into instalments is left to
        // AuxTitulos.
        Double valorTotalContrato = vo.getValorTotalContrato();
        String observacao = "Contrato de locaçao " + pessoa.getNome();
        // The null check stops a null condMutante from unboxing. Null, or any value other than 1,
        // takes the non-mutante branch. The contract must carry a payment condition, because it is
        // read here without a check.
        if (vo.getCondicoesPagamento().getCondMutante() != null && vo.getCondicoesPagamento().getCondMutante().shortValue() == 1) {
            // A new AuxTitulos is created on each call, and the list it returns replaces the empty
            // list created at the top.
            titulos = new AuxTitulos().getTitulosMutanteInternal(vo.getCondicoesPagamento(), pessoa,
                    valorTotalContrato, planoConta, null, vo.getParcelas(), tipoPessoa, (short) 1,
                    (short) 0, vo.getDataCadastro(), observacao, vo.getDataCadastro(), vo.getDataCadastro(), new Date(), vo.getDataCadastro(),
                    vo.getEmpresa(), op, op.getMeioPagamento(), classificacao);
        } else {
            titulos = new AuxTitulos().getTitulosNaoMutanteInternal(vo.getCondicoesPagamento(), pessoa,
                    valorTotalContrato, planoConta, null, tipoPessoa, (short) 1,
                    (short) 0, vo.getDataCadastro(), observacao, vo.getDataCadastro(), vo.getDataCadastro(), new Date(), vo.getDataCadastro(),
                    vo.getEmpresa(), op, op.getMeioPagamento(), classificacao);
        }
        return titulos;

    }
}
