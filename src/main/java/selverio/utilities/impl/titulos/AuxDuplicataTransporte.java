/*
 * Fills one payable title for a transport duplicate, using the supplier behind the duplicate's
 * billing unit. It reuses the duplicate's existing title or creates one stamped with the current
 * date. It then copies the dates, value, discount, document type and classification from the
 * arguments and the financial options. Once the person, type, company and value are set,
 * SCompToolsContabilTitulo recalculates the account plan. The managerial entries are then
 * generated through CoreUtilityFactory, using the separate empresa argument rather than the
 * duplicate's company.
 */
package selverio.utilities.impl.titulos;

import com.touchcomp.basementor.constants.enums.pessoa.EnumConstPessoa;
import selverio.model.vo.DuplicataTransporte;
import selverio.model.vo.Empresa;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Titulo;
import com.touchcomp.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.touchcomp.basementorservice.service.impl.titulo.SCompToolsContabilTitulo;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;

import java.util.Date;
import java.util.List;

import selverio.utilities.CoreUtilityFactory;

class AuxDuplicataTransporte {

    public Titulo criarTitulos(DuplicataTransporte vo, Date dataEmissao, Date dataVencimento, Date dataCompetencia, OpcoesFinanceiras opcoesFinanceiras, Double valor,
            Double descFinancTitulo, Empresa empresa, OpcoesContabeis opcoesContabeis) throws Exception {

        Titulo t = vo.getTitulo();
        // Only a new title gets a dataCadastro, so a regenerated title keeps its original
        // registration date.
        if (t == null) {
            t = new Titulo();
            t.setDataCadastro(new Date());
        }
        t.setDataCompetencia(dataCompetencia);
        t.setDataEntradaSaida(t.getDataCompetencia());
        // pagRec must be set before the cobrança carteira is chosen, because the helper picks the
        // carteira by this value, here 0.
        t.setPagRec((short) 0);
        t.setProvisao((short) 1);
        t.setCarteiraCobranca(Context.get(HelperOpcoesFinanceiras.class).build(opcoesFinanceiras).getCarteiraCobranca(t.getPagRec()));
        t.setTipoDoc(opcoesFinanceiras.getTipoDocFinanceiro());
        // Three nested getters from the billing unit down to the supplier's Pessoa are read
        // without checks, so the duplicate must have a supplier with a person.
        t.setObservacao("Duplicata nr " + vo.getNrDuplicata() + " " + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
        t.setValor(valor);
        t.setNumParcTituloEstnota((short) 1);
        t.setPessoa(vo.getUnidadeFatFornecedor().getFornecedor().getPessoa());

        // The supplier's own classification wins. The financial options' client classification is
        // only the fallback.
        if (vo.getUnidadeFatFornecedor().getFornecedor().getClassificacaoPessoa() != null) {
            t.setClassificacaoPessoa(vo.getUnidadeFatFornecedor().getFornecedor().getClassificacaoPessoa());
        } else {
            t.setClassificacaoPessoa(opcoesFinanceiras.getClassificacaoClientes());
        }
        t.setTipoPessoa(EnumConstPessoa.FORNECEDOR.getEnumId());
        t.setDataEmissao(dataEmissao);
        t.setDataVencimento(dataVencimento);
        // The base due date starts equal to the due date.
        t.setDataVencimentoBase(dataVencimento);
        t.setEmpresa(vo.getEmpresa());
        t.setDescontoFinanceiro(descFinancTitulo);
        
        SCompToolsContabilTitulo compPlanoConta = ConfApplicationContext.getBean(SCompToolsContabilTitulo.class);
        // Runs after the person, type and company are on the title and before the managerial
        // entries are built, so those entries see the account plan it sets.
        compPlanoConta.atualizarPlanoConta(t);        
        t.setLancCtbGerencial(gerarLancamentoCtbGerencial(vo, t, empresa));
        t.setMeioPagamento(opcoesFinanceiras.getMeioPagamento());
        return t;
    }

    /**
     * A pure delegate to the shared managerial-entry utility, passing the duplicate, the filled
     * title and the caller's company.
     */
    private List<LancamentoCtbGerencial> gerarLancamentoCtbGerencial(DuplicataTransporte vo, Titulo t, Empresa empresa) throws Exception {
        return CoreUtilityFactory.getUtilityLancamentosGerenciais().gerarLancamentoCtbGerencial(vo, t, empresa);
    }
}
