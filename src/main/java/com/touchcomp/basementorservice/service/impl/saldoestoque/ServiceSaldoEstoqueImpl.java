/*
 * Reads stock balances for the service layer. Three methods pass their arguments to the DAO from
 * getDAOSaldoEstProprio, and one runs a native SQL query over saldo_est_proprio through the shared
 * Hibernate session. The private id and value helpers turn optional entity or enum arguments into
 * nullable identifiers and Short codes, so a missing bound reaches the DAO as null. Two of the
 * lookups rethrow the DAO's checked ExceptionDatabase as the unchecked ExceptionRuntimeBase, with
 * the original as cause. No state is kept between calls.
 */
package com.touchcomp.basementorservice.service.impl.saldoestoque;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.hibernate.query.NativeQuery;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.hibernate.type.StandardBasicTypes;
import org.springframework.stereotype.Service;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.touchcomp.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.touchcomp.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.touchcomp.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import com.touchcomp.basementorexceptions.exceptions.ExceptionRuntimeBase;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.model.impl.SaldoEstoqueGeral;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.LoteFabricacao;
import selverio.model.vo.Produto;

/**
 * Stock balances (own and third-party stock), read through the stock balance DAO, which runs the
 * database's SALDO_PRODUTO_DETALHADO procedure.
 */
@Service
public class ServiceSaldoEstoqueImpl {

    /**
     * Balances per product, grade, stock centre and lot in the given ranges at the date. A null
     * bound leaves that range open.
     */
    public List<SaldoEstoqueGeral> findSaldoGradeCentroEstoqueLoteLista(Produto produtoInicial, Produto produtoFinal, GradeCor gradeCorInicial,
            GradeCor gradeCorFinal, Date data, Empresa empresaInicial, Empresa empresaFinal, LoteFabricacao lote, CentroEstoque centroEstoqueInicial,
            CentroEstoque centroEstoqueFinal, EnumConstCentroEstDisponibilidade tipoDisponibilidade, EnumConstCentroEstTipoPropTerc tipoPropTerc,
            Long idParceiro, EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoQtde, EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento) {
        // tipoSaldo, tipoQtde and tipoCarregamento are dereferenced for their codes, so they must
        // not be null; tipoDisponibilidade, tipoPropTerc and every entity bound may be null and
        // then reach the DAO as null.
        try {
            // The DAO takes its arguments in a different order from this method's parameters (the
            // date after the products, the centres before the grades), so a change to either
            // signature has to be matched here.
            return CoreDAOFactory.getInstance().getDAOSaldoEstProprio().findSaldoProdutoPorGradeCentroEstoqueLoteLista(id(produtoInicial), id(produtoFinal),
                    data, id(empresaInicial), id(empresaFinal), id(centroEstoqueInicial), id(centroEstoqueFinal), id(gradeCorInicial), id(gradeCorFinal),
                    id(lote), tipoSaldo.getValue(), tipoQtde.getValue(), tipoCarregamento.getValue(), value(tipoDisponibilidade), value(tipoPropTerc), idParceiro);
        } catch (ExceptionDatabase e) {
            throw new ExceptionRuntimeBase("Erro ao pesquisar o saldo de estoque: " + e.getMessage(), e);
        }
    }

    /**
     * Same as findSaldoGradeCentroEstoqueLoteLista, by identifiers and with the species,
     * sub-species, location and maker ranges.
     */
    public List<SaldoEstoqueGeral> findSaldoGradeCentroEstoqueLoteParamAdicLista(Date data, Long idProdutoInicial, Long idProdutoFinal,
            Long idCentroInicial, Long idCentroFinal, Long idGradeCorInicial, Long idGradeCorFinal, Long idEmpresaInicial, Long idEmpresaFinal,
            Long idLote, Long idEspecieInicial, Long idEspecieFinal, Long idSubEspecieInicial, Long idSubEspecieFinal, Long idLocalizacaoInicial,
            Long idLocalizacaoFinal, Long idFabricanteInicial, Long idFabricanteFinal, EnumConstSaldoEstTipoSaldo tipoSaldo,
            EnumConstSaldoEstTipoSaldoQtde tipoQtde, EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento,
            EnumConstCentroEstDisponibilidade tipoDisponibilidade, EnumConstCentroEstTipoPropTerc tipoPropTerc, Long idParceiro) {
        // The four extra ranges reach the DAO in a map under fixed key names; a null argument is
        // still stored as an entry, because HashMap accepts null values.
        HashMap<String, Long> params = new HashMap<>();
        params.put("ID_ESPECIE_INICIAL", idEspecieInicial);
        params.put("ID_ESPECIE_FINAL", idEspecieFinal);
        params.put("ID_SUB_ESPECIE_INICIAL", idSubEspecieInicial);
        params.put("ID_SUB_ESPECIE_FINAL", idSubEspecieFinal);
        params.put("ID_LOCALIZACAO_INICIAL", idLocalizacaoInicial);
        params.put("ID_LOCALIZACAO_FINAL", idLocalizacaoFinal);
        params.put("ID_FABRICANTE_INICIAL", idFabricanteInicial);
        params.put("ID_FABRICANTE_FINAL", idFabricanteFinal);
        // tipoSaldo, tipoQtde and tipoCarregamento must be non-null, because their codes are read
        // before the call; the two centre enums may be null.
        return CoreDAOFactory.getInstance().getDAOSaldoEstProprio().findSaldoProdutoPorGradeCentroEstoqueLoteListaParamAdic(idProdutoInicial,
                idProdutoFinal, data, idEmpresaInicial, idEmpresaFinal, idCentroInicial, idCentroFinal, idGradeCorInicial, idGradeCorFinal, idLote,
                tipoSaldo.getValue(), tipoQtde.getValue(), tipoCarregamento.getValue(), params, value(tipoDisponibilidade), value(tipoPropTerc),
                idParceiro);
    }

    /**
     * The lot to take the grade from at the date: the earliest made lot with a positive balance,
     * otherwise the earliest with any balance; null when the grade has none.
     */
    public LoteFabricacao findMelhorLoteFabricacao(Date data, GradeCor gradeCor, Empresa empresa, EnumConstCentroEstTipoPropTerc tipoPropTerc) {
        try {
            return CoreDAOFactory.getInstance().getDAOSaldoEstProprio().findMelhorLote(gradeCor, data, empresa, value(tipoPropTerc));
        } catch (ExceptionDatabase e) {
            throw new ExceptionRuntimeBase("Erro ao pesquisar o lote de fabricação: " + e.getMessage(), e);
        }
    }

    /**
     * The grade's exits per day between the dates in the given companies: rows with
     * DATA_MOVIMENTACAO (date) and QUANTIDADE (double), by date. Internal movements are left out.
     */
    @SuppressWarnings("unchecked")
    public List<HashMap> getProdutosMovimentosDataInicialFinalEmpresas(GradeCor gradeCor, Date dataInicial, Date dataFinal, List<Empresa> empresas) {
        // The company identifiers are collected first, so a null list and an empty list both end
        // in the early return below.
        List<Long> idEmpresas = new ArrayList<>();
        if (empresas != null) {
            for (Empresa e : empresas) {
                idEmpresas.add(e.getIdentificador());
            }
        }
        // With no grade or no company, an empty list is returned without touching the database, so
        // the query is never built with an empty IN list.
        if (gradeCor == null || idEmpresas.isEmpty()) {
            return new ArrayList<>();
        }
        // For each date, sums the day's exits minus the internal exits over all the chosen
        // companies; coalesce gives 0 when either column is null. Example: rows of 10−3 and 5−null
        // on one day give 7+0 = 7. Dates with no rows are absent from the result, not zero.
        NativeQuery<?> q = CoreBdUtil.getInstance().getSession().createNativeQuery("select s.data_saldo as DATA_MOVIMENTACAO,"
                + " sum(coalesce(s.qtd_saida_dia - s.qtd_saida_dia_interno, 0)) as QUANTIDADE"
                + " from saldo_est_proprio s"
                + " where s.id_grade_cor = :idGradeCor and s.data_saldo between :dataInicial and :dataFinal and s.id_empresa in (:idEmpresas)"
                + " group by s.data_saldo order by s.data_saldo");
        q.setParameter("idGradeCor", gradeCor.getIdentificador());
        q.setParameter("dataInicial", dataInicial);
        q.setParameter("dataFinal", dataFinal);
        q.setParameterList("idEmpresas", idEmpresas);
        // Declaring the scalar types makes the date column come back as a date and the sum as a
        // Double, the types the method comment promises.
        q.addScalar("DATA_MOVIMENTACAO", StandardBasicTypes.DATE);
        q.addScalar("QUANTIDADE", StandardBasicTypes.DOUBLE);
        // The transformer turns each row into a map keyed by the column aliases DATA_MOVIMENTACAO
        // and QUANTIDADE.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> ret = new ArrayList<>();
        // Each row map is copied into a new HashMap so callers get the declared List<HashMap>
        // element type.
        for (Object o : q.list()) {
            ret.add(new HashMap((java.util.Map) o));
        }
        return ret;
    }

    /**
     * Null-tolerant identifier of an optional bound; the five id overloads differ only in their
     * parameter type.
     */
    private static Long id(Produto v) {
        return v != null ? v.getIdentificador() : null;
    }

    private static Long id(GradeCor v) {
        return v != null ? v.getIdentificador() : null;
    }

    private static Long id(Empresa v) {
        return v != null ? v.getIdentificador() : null;
    }

    private static Long id(CentroEstoque v) {
        return v != null ? v.getIdentificador() : null;
    }

    private static Long id(LoteFabricacao v) {
        return v != null ? v.getIdentificador() : null;
    }

    /**
     * The enum's code as a Short, or null when no filter was chosen; the overload below applies
     * the same rule to the property-type enum.
     */
    private static Short value(EnumConstCentroEstDisponibilidade v) {
        return v != null ? Short.valueOf(v.getValue()) : null;
    }

    private static Short value(EnumConstCentroEstTipoPropTerc v) {
        return v != null ? Short.valueOf(v.getValue()) : null;
    }
}
