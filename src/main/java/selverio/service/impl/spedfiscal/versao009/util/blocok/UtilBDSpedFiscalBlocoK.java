/*
 * Builds the list of EstoqueEscrituradoSped quantity records for one company at a stock date: own
 * stock read through SaldoEstoqueUtilities, then third-party balances from a native SQL query run
 * with stock type 6 and then type 2, appended in that order. Every part keeps only products whose
 * SPED item type passes validarTipoItemSped, and each kept record gets its stock indicator entity
 * from ServiceIndicadorEstoqueSpedImpl, fetched from the Spring context. Records carry product,
 * quantity and indicator, plus the person for third-party rows, but no values or accounts.
 */
package selverio.service.impl.spedfiscal.versao009.util.blocok;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.touchcomp.basementor.constants.enums.indicadorestoquesped.ConstEnumIndicadorEstoqueSped;
import selverio.model.impl.SaldoEstoqueGeral;
import selverio.model.vo.Empresa;
import selverio.model.vo.EstoqueEscrituradoSped;
import selverio.model.vo.IndicadorEstoqueSped;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.SpedFiscal;
import com.touchcomp.basementorservice.service.impl.indicadorestoquesped.ServiceIndicadorEstoqueSpedImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao009.model2.blocok.BlocoK;
import selverio.service.impl.spedfiscal.versao009.model2.blocok.RegK200;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;
import selverio.utilities.impl.saldoestoque.SaldoEstoqueUtilities;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoK {

    public BlocoK getBlocoK230(Empresa empresa, Date dataInicial, Date dataFinal) {
        BlocoK blocoK = new BlocoK();
        blocoK.setRegK200(getRegistrosBlocoK230(empresa, dataInicial, dataFinal));
        return blocoK;
    }

    private List<RegK200> getRegistrosBlocoK230(Empresa empresa, Date dataInicial, Date dataFinal) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The returned list is the own-stock list with the two third-party lists appended to it in
     * place.
     */
    public List getSaldoTodosProdutos(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {
        List result = findSaldoTodosProdutosProprio(dataInventario, empresa);
        result.addAll(findSaldoTodosProdutosPoderTerceiros(dataInventario, empresa));
        result.addAll(findSaldoTodosProdutosPoderInformante(dataInventario, empresa));
        return result;
    }

    private List findSaldoTodosProdutosProprio(Date dataEstoque, Empresa empresa) throws ExceptionService {
        // Loads quantities only, for balances above zero across own-stock centres of every
        // availability, since only the quantity is copied below.
        List saldos = SaldoEstoqueUtilities.findSaldoProdutoLista(null, null, dataEstoque, empresa, empresa,
                EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO, EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0,
                EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(), EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(),
                null);
        List dados = new ArrayList();
        for (Object o : saldos) {
            SaldoEstoqueGeral h = (SaldoEstoqueGeral) o;
            Produto p = h.getProduto();
            // Products without an accepted SPED item type are skipped, so the result can be
            // shorter than the balance list.
            if (validarTipoItemSped(p)) {
                EstoqueEscrituradoSped r = new EstoqueEscrituradoSped();
                r.setProduto(p);
                r.setQuantidade(h.getQuantidade());
                // The indicator is looked up again for every record rather than once per call.
                r.setIndicadorEstoqueSped(getIndicadorSped(ConstEnumIndicadorEstoqueSped.ESTOQUE_PROPRIO));
                dados.add(r);
            }
        }
        return dados;
    }

    private IndicadorEstoqueSped getIndicadorSped(ConstEnumIndicadorEstoqueSped tipo) {
        // The service bean is fetched from the application context on each call, so this needs the
        // Spring context to be started.
        ServiceIndicadorEstoqueSpedImpl serv = ConfApplicationContext.getBean(ServiceIndicadorEstoqueSpedImpl.class);
        return serv.get(tipo);
    }

    /**
     * Stock type 6, whose rows take the ESTOQUE_PROPRIO_EM_PODER_TERCEIROS indicator.
     */
    public List findSaldoTodosProdutosPoderTerceiros(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 6);
    }

    /**
     * Stock type 2, whose rows take the ESTOQUE_TERCEIROS_EM_MEU_PODER indicator.
     */
    private List findSaldoTodosProdutosPoderInformante(Date dataInventario, Empresa empresa) throws ExceptionService, SpedWritterException {
        return findSaldoTodosProdutosTerc(dataInventario, empresa, 2);
    }

    private List findSaldoTodosProdutosTerc(Date dataEstoque, Empresa empresa, int tpEstoque) throws ExceptionService, SpedWritterException {
        Session s = CoreBdUtil.getInstance().getSession();
        // Two halves joined by union all, for balances linked to own-note items and to
        // third-party-note items, each summed per person and product, so a pair can appear twice;
        // only sum_quantidade is read from each row here.
        String sql = "select sum(s.qtd_saldo) as sum_quantidade, "
                + " sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao as numeric(18,6))) as sum_valor, "
                + " cast(cast(sum(s.qtd_saldo * cast(ip.valor_unitario / ip.fator_conversao as numeric(18,6))) as numeric(12,2)) "
                + " / sum(s.qtd_saldo) as numeric(12,2)) as valor_medio, s.id_pessoa as id_pessoa, ip.id_produto as id_produto "
                + " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
                + " inner join grade_item_nota_propria gip on gip.id_grade_item_nota_propria = s.id_grade_item_nota_propria "
                + "inner join item_nota_propria ip on ip.id_item_nota_propria = gip.id_item_nota_fiscal_propria "
                + "group by s.id_pessoa, ip.id_produto "
                + " union all "
                + " select sum(s.qtd_saldo) as sum_quantidade, "
                + " sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao as numeric(18,6))) as sum_valor, "
                + " cast(cast(sum(s.qtd_saldo * cast(it.valor_unitario / it.fator_conversao as numeric(18,6))) as numeric(12,2)) "
                + " / sum(s.qtd_saldo) as numeric(12,2)) as valor_medio, s.id_pessoa as id_pessoa, it.id_produto as id_produto "
                + " from saldo_estoque_terceiros_2014(0,99999999,:tipoEstoque,:dataInventario,:empresa, 0, 99999) s "
                + " inner join grade_item_nota_terceiros git on git.id_grade_item_nota_terceiros = s.id_grade_item_nota_terceiros "
                + "inner join item_nota_terceiros it on it.id_item_nota_terceiros = git.id_item_nota_terceiros "
                + "group by s.id_pessoa, it.id_produto";
        Query q = s.createSQLQuery(sql);
        q.setDate("dataInventario", dataEstoque);
        // empresa.getIdentificador() must be non-null; its value is narrowed to int for the
        // function argument.
        q.setInteger("empresa", empresa.getIdentificador().intValue());
        q.setInteger("tipoEstoque", tpEstoque);
        // Rows come back as maps keyed by alias; the upper-case keys read below hold Integer ids
        // and a BigDecimal quantity.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List prod = q.list();
        List dados = new ArrayList();
        for (Object o : prod) {
            HashMap h = (HashMap) o;
            // The product is loaded for every row before filtering, while the person lookup
            // happens only for rows that pass.
            Produto produto = (Produto) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getProdutoDAO(), Long.valueOf(((Integer) h.get("ID_PRODUTO")).longValue()));
            if (validarTipoItemSped(produto)) {
                EstoqueEscrituradoSped r = new EstoqueEscrituradoSped();
                r.setProduto(produto);
                r.setQuantidade(((BigDecimal) h.get("SUM_QUANTIDADE")).doubleValue());
                // Type 2 takes ESTOQUE_TERCEIROS_EM_MEU_PODER; any other type, which here is only
                // 6, takes ESTOQUE_PROPRIO_EM_PODER_TERCEIROS.
                if (tpEstoque == 2) {
                    r.setIndicadorEstoqueSped(getIndicadorSped(ConstEnumIndicadorEstoqueSped.ESTOQUE_TERCEIROS_EM_MEU_PODER));
                } else {
                    r.setIndicadorEstoqueSped(getIndicadorSped(ConstEnumIndicadorEstoqueSped.ESTOQUE_PROPRIO_EM_PODER_TERCEIROS));
                }
                Pessoa p = (Pessoa) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOPessoa(), Long.valueOf(((Integer) h.get("ID_PESSOA")).longValue()));
                r.setPessoa(p);
                dados.add(r);
            }
        }
        return dados;
    }

    /**
     * Accepts a product only when its tipoIemSped is set and its code is exactly one of the
     * strings 00, 01, 02, 03, 04, 05 or 10; a null type or a code such as 06 or 1 returns false,
     * and p itself must not be null.
     */
    private boolean validarTipoItemSped(Produto p) {
        if ((p.getTipoIemSped() != null)
                && (
                (p.getTipoIemSped().getCodigo().equals("00")) || (p.getTipoIemSped().getCodigo().equals("01"))
                        || (p.getTipoIemSped().getCodigo().equals("02")) || (p.getTipoIemSped().getCodigo().equals("03"))
                        || (p.getTipoIemSped().getCodigo().equals("04")) || (p.getTipoIemSped().getCodigo().equals("05"))
                        || (p.getTipoIemSped().getCodigo().equals("10")))) {
            return true;
        }
        return false;
    }

    public BlocoK getBlocoK230(SpedFiscal vo) {
        String hql = "select c.from ComunicadoProducao c "
                + " inner join c.eventoOsProducao e "
                + " where e.dataFechamento <= :dataFinal";
        return null;
    }
}
