/*
 * Plans stock transfers that move a line-production plan's reserved quantities from available own
 * stock centres into a reserve centre, without saving anything. gerarTransferencia loads the
 * company's available balances once. Then, for each forecast product, reservarEstoque walks those
 * balances in product-name order, and addReserva consumes them by lowering the in-memory
 * SALDO_QTD, so later products share what is left. getTransfEstoquePCPLin groups the quantities
 * taken into one entry and transfer per origin centre, one item per product, and one grade row per
 * colour grade and lot. At the end, atualizaTotalizadores sums each item's grade rows.
 */
package selverio.service.impl.transferenciacentroestoque;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GradeItemTransfCentroEstoque;
import selverio.model.vo.ItemTransfCentroEstoque;
import selverio.model.vo.LoteFabricacao;
import selverio.model.vo.PlanejProdLinProdPrevConsProd;
import selverio.model.vo.PlanejamentoProdLinhaProd;
import selverio.model.vo.TransfEstoquePCPLinItem;
import selverio.model.vo.TransferenciaCentroEstoque;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

class UtilTransfCentroEstoquePCPLin {

    public UtilTransfCentroEstoquePCPLin() {
    }

    /**
     * Line-production counterpart of UtilTransfCentroEstoquePCPEnc.
     * Builds, without saving, one transfer per origin centre that moves the plan's reserved
     * quantities into the reserve centre. Returns "itens" (the transfer items) and "observacao"
     * (the collected warnings).
     */
    HashMap gerarTransferencia(PlanejamentoProdLinhaProd planejamento, CentroEstoque reserva, Empresa emp) throws ExceptionService, ExceptionDatabase {

        // One list is shared by every product of the plan. addReserva writes reduced SALDO_QTD
        // values back into these maps, so a balance taken by one product is not offered again to
        // the next.
        List<HashMap> saldosDisponiveis = getSaldosDisponiveis(emp);
        List<TransfEstoquePCPLinItem> itens = new LinkedList<>();

        // A null or zero release flag aborts the whole generation with an exception. Every other
        // problem below becomes a warning line instead.
        if (planejamento.getLiberarReservaEstoque() == null || planejamento.getLiberarReservaEstoque().shortValue() == 0) {
            throw new ExceptionService("Planejamento ainda não liberado para reserva de estoque.");
        }

        StringBuilder sb = new StringBuilder();

        // Products run in the plan's own order, so earlier ones have first claim on the shared
        // balances. Each product adds either a warning line or an empty string.
        for (PlanejProdLinProdPrevConsProd p : planejamento.getPrevisaoConsProdutos()) {
            sb.append(reservarEstoque(p, saldosDisponiveis, itens, reserva, emp));
        }

        // Totals are computed once at the end, because a grade row's quantity can grow across
        // several reservation calls.
        atualizaTotalizadores(itens);

        // "itens" holds the List of TransfEstoquePCPLinItem. "observacao" holds the joined
        // warnings, which is an empty string when every product was fully reserved.
        HashMap h = new HashMap();
        h.put("itens", itens);
        h.put("observacao", sb.toString());
        return h;
    }

    /**
     * Reads the company's positive balances per colour grade, lot and stock centre through
     * saldo_produto_detalhado, keeping only own centres marked available. The inner joins drop
     * balance rows that lack a colour grade, a lot or a centre. Rows are ordered by product name.
     */
    private List getSaldosDisponiveis(Empresa emp) {
        String st = "";
        st += "select  ";
        st += " s.saldo_qtd as SALDO_QTD, ";
        st += " s.valor_preco_medio as VLR_PRECO_MEDIO, ";
        st += " s.ID_LOTE_FABRICACAO as ID_LOTE_FABRICACAO, ";
        st += " s.id_grade_cor as ID_GRADE_COR, ";
        st += " s.ID_C_ESTOQUE as ID_C_ESTOQUE ";
        st += " from ";
        st += " saldo_produto_detalhado(:tipo_inicial,:tipo_final,:produto_inicial,:produto_final,:data, ";
        st += " :id_grade_cor_inicial,:id_grade_cor_final,:id_especie_inicial,:id_especie_final, ";
        st += " :id_subespecie_inicial,:id_subespecie_final,:id_loc_inicial,:id_loc_final, ";
        st += " :id_fab_inicial,:id_fab_final,:id_emp_inicial,:id_emp_final,:id_centro_inicial,:id_centro_final, null, :tipoSaldo, :tipoSaldoQtde, :tipoCarregamento, ";
        st += " null, :estoqueProprio, null) s ";

        st += " inner join grade_cor g on g.id_grade_cor = s.id_grade_cor ";
        st += " inner join cor c on c.id_cor = g.id_cor ";

        st += " inner join produto_grade pg on pg.id_produto_grade=g.id_produto_grade ";
        st += " inner join produto p on p.id_produto = pg.id_produto ";

        st += " inner join lote_fabricacao l on l.id_lote_fabricacao = s.id_lote_fabricacao ";

        st += " inner join centro_estoque cc on cc.id_centro_estoque = s.id_c_estoque ";

        st += " left join especie e on e.id_especie = p.id_especie ";
        st += " left join SUB_ESPECIE su on su.id_SUB_ESPECIE = p.id_SUB_ESPECIE ";
        st += " left join unidade_medida u on p.id_unidade_medida = u.id_unidade_medida ";
        st += " left join localizacao loc on p.id_localizacao = loc.id_localizacao ";

        // The estoqueProprio parameter is bound once and used both in the function call and in
        // this filter.
        st += " where cc.TIPO_EST_PROPRIO_TERCEIROS = :estoqueProprio ";
        st += "     and cc.TIPO_DISPONIBILIDADE = :estoqueDisponivel ";
        st += "and s.saldo_qtd>0 ";
        st += " order by p.nome ";

        Session s = CoreBdUtil.getInstance().getSession();
        SQLQuery q = s.createSQLQuery(st);
        // Balances are taken as of the current date and time. The company range starts and ends at
        // emp's identifier, so only that company's stock is read.
        q.setParameter("data", new Date());
        q.setParameter("tipo_inicial", 0);
        q.setParameter("tipo_final", 1);
        q.setParameter("produto_inicial", null);
        q.setParameter("produto_final", null);
        q.setParameter("id_grade_cor_inicial", 0L);
        q.setParameter("id_grade_cor_final", 999999999L);
        q.setParameter("id_especie_inicial", null);
        q.setParameter("id_especie_final", null);
        q.setParameter("id_subespecie_inicial", null);
        q.setParameter("id_subespecie_final", null);
        q.setParameter("id_loc_inicial", null);
        q.setParameter("id_loc_final", null);
        q.setParameter("id_fab_inicial", null);
        q.setParameter("id_fab_final", null);
        q.setParameter("id_emp_inicial", emp.getIdentificador());
        q.setParameter("id_emp_final", emp.getIdentificador());
        q.setParameter("id_centro_inicial", 0L);
        q.setParameter("id_centro_final", 999999L);
        q.setShort("estoqueProprio", EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue());
        q.setShort("estoqueDisponivel", EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_DISPONIVEL.getValue());

        q.setInteger("tipoSaldo", 4);
        q.setInteger("tipoSaldoQtde", 2);
        q.setInteger("tipoCarregamento", 3);

        // Each row becomes a map keyed by the upper-case select aliases, which the reservation
        // methods read and also modify.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Returns a warning line, or an empty string when the whole reserve quantity was placed.
     * Products not flagged for reserve, or with a null or zero reserve quantity, return a message
     * before any balance is touched.
     */
    private String reservarEstoque(PlanejProdLinProdPrevConsProd p, List<HashMap> saldosDisponiveis, List<TransfEstoquePCPLinItem> itens, CentroEstoque reserva, Empresa emp) throws ExceptionDatabase {

        if (p.getEnviarParaReserva() == null || p.getEnviarParaReserva().shortValue() == 0) {
            String erro = "O Produto " + p.getGradeCor().getProdutoGrade().getProduto().getIdentificador() + " - " + p.getGradeCor().getProdutoGrade().getProduto().getNome() + " Grade " + p.getGradeCor().getCor().getNome() + ", não foi marcado para reservar estoque.\n";
            return erro;
        }

        if (p.getQtdReserva() == null || p.getQtdReserva().equals(0D)) {
            String erro = "O Produto " + p.getGradeCor().getProdutoGrade().getProduto().getIdentificador() + " - " + p.getGradeCor().getProdutoGrade().getProduto().getNome() + " Grade " + p.getGradeCor().getCor().getNome() + ", esta marcado para reservar estoque mas não possui a quantidade da reserva.\n";
            return erro;
        }

        Double qtdReservaBase = p.getQtdReserva();
        Double qtdReserva = qtdReservaBase;
        GradeCor gc = p.getGradeCor();
        int i = 0;
        // The do-while reads the first element before testing, hence the size check. The loop
        // stops once nothing remains to reserve or the list ends, and it skips rows of other
        // colour grades.
        if (saldosDisponiveis.size() > 0) {
            do {

                HashMap h = saldosDisponiveis.get(i);

                // The inner join to grade_cor in the query ensures every row carries a colour
                // grade id, so the value is unboxed directly.
                Number idGradeCor = (Number) h.get("ID_GRADE_COR");
                if (idGradeCor.longValue() == gc.getIdentificador()) {
                    qtdReserva = addReserva(qtdReserva, gc, h, itens, reserva, emp);
                }
                i++;
            } while (qtdReserva > 0 && i < saldosDisponiveis.size());
        }
        // Example: a reserve of 10 against balances of 4 and 3 for that grade leaves 3 and reports
        // "Qtd/Falta: 10.0 / 3.0". The transfers for the 7 already taken stay in itens.
        if (qtdReserva > 0) {
            return "Não foi possível reservar a quantidade total para o item " + gc.getProdutoGrade().getProduto().getIdentificador() + "-" + gc.getProdutoGrade().getProduto().getCodigoAuxiliar() + "-" + gc.getProdutoGrade().getProduto().getNome() + ": Qtd/Falta: " + qtdReservaBase + " / " + qtdReserva + "\n";
        }

        return "";
    }

    /**
     * Takes as much of the remaining quantity as one balance row holds and returns what is still
     * missing. Example: remaining 5 against a balance of 8 transfers 5, leaves 3 in the row and
     * returns 0. Remaining 5 against a balance of 2 transfers 2, zeroes the row and returns 3. A
     * row already emptied by an earlier product returns the request unchanged.
     */
    private Double addReserva(Double qtdReserva, GradeCor gc, HashMap h, List<TransfEstoquePCPLinItem> itens, CentroEstoque reserva, Empresa emp) throws ExceptionDatabase {

        Number saldoQtdN = (Number) h.get("SALDO_QTD");
        Double saldoQtd = saldoQtdN != null ? saldoQtdN.doubleValue() : 0.0;
        if (saldoQtd <= 0) {
            return qtdReserva;
        }
        double aux;
        if (saldoQtd > qtdReserva) {
            aux = 0D;
            getTransfEstoquePCPLin(gc, itens, h, reserva, emp, qtdReserva);
            // Writing the reduced balance back into the shared row is what keeps the same stock
            // from being reserved twice.
            h.put("SALDO_QTD", saldoQtd - qtdReserva);
        } else {
            getTransfEstoquePCPLin(gc, itens, h, reserva, emp, saldoQtd);
            aux = qtdReserva - saldoQtd;
            h.put("SALDO_QTD", 0D);
        }
        return aux;
    }

    /**
     * Finds or creates, in turn, the entry for the row's origin centre, its transfer, the
     * transfer's item for the product, and the item's grade row for this colour grade and lot. It
     * then adds qtd to that grade row.
     */
    private void getTransfEstoquePCPLin(GradeCor gc, List<TransfEstoquePCPLinItem> itens, HashMap saldos, CentroEstoque reserva, Empresa emp, Double qtd) throws ExceptionDatabase {

        Number valorPrecoMedioN = (Number) saldos.get("VLR_PRECO_MEDIO");
        Double valorPrecoMedio = valorPrecoMedioN != null ? valorPrecoMedioN.doubleValue() : 0.0;

        Number idLoteFabN = (Number) saldos.get("ID_LOTE_FABRICACAO");
        // A missing lot or centre id becomes 0 and is still passed to findByPrimaryKey.
        Long idLoteFab = idLoteFabN != null ? idLoteFabN.longValue() : 0;

        Number idCentroEstoqueN = (Number) saldos.get("ID_C_ESTOQUE");
        Long idCentroEstoque = idCentroEstoqueN != null ? idCentroEstoqueN.longValue() : 0;
        // The origin centre is loaded on every call, even when its entry already exists, because
        // the matching below compares entries with equals against it.
        CentroEstoque origem = getCentroEstoqueOrigem(idCentroEstoque);

        TransfEstoquePCPLinItem transfItem = null;
        TransferenciaCentroEstoque transfEst = null;
        ItemTransfCentroEstoque item = null;
        GradeItemTransfCentroEstoque grade = null;

        // Only the grade loop breaks early; the outer loops run to the end. Entries are created
        // only when none matches their origin, so at most one entry matches here.
        for (TransfEstoquePCPLinItem aux : itens) {
            if (aux.getCentroEstoqueOrin().equals(origem)) {
                transfItem = aux;
                transfEst = aux.getTransferenciaCentroEst();
                for (ItemTransfCentroEstoque itensTransf : aux.getTransferenciaCentroEst().getItemTransfCentroEstoque()) {
                    if (itensTransf.getProduto().equals(gc.getProdutoGrade().getProduto())) {
                        item = itensTransf;
                        for (GradeItemTransfCentroEstoque gr : itensTransf.getGradeItemTransCentroEst()) {
                            if (gr.getGradeCor().equals(gc) && gr.getLoteFabricacao().getIdentificador().equals(idLoteFab)) {
                                grade = gr;
                                break;
                            }
                        }
                    }
                }
            }
        }

        // A new entry is added to itens at once, so the next call for the same origin finds it.
        if (transfItem == null) {
            transfItem = new TransfEstoquePCPLinItem();
            transfItem.setCentroEstoqueDest(reserva);
            transfItem.setCentroEstoqueOrin(origem);
            itens.add(transfItem);
        }

        // transfEst can only be null here for an entry just created, because every entry receives
        // its transfer when it is made. The transfer gets the current date for both registration
        // and transfer.
        if (transfEst == null) {
            transfEst = new TransferenciaCentroEstoque();
            transfEst.setDataCadastro(new Date());
            transfEst.setDataTransferencia(new Date());
            transfEst.setDestino(reserva);
            transfEst.setOrigem(origem);
            transfItem.setCentroEstoqueOrin(origem);
            transfEst.setEmpresa(emp);
            transfEst.setItemTransfCentroEstoque(new ArrayList<>());
            transfItem.setTransferenciaCentroEst(transfEst);
        }

        // A product new to this transfer gets an item that is linked both ways with the transfer.
        if (item == null) {
            item = new ItemTransfCentroEstoque();
            item.setDestino(reserva);
            item.setOrigem(origem);
            item.setProduto(gc.getProdutoGrade().getProduto());
            item.setTransfCentroEstoque(transfEst);
            item.setGradeItemTransCentroEst(new ArrayList<>());
            transfEst.getItemTransfCentroEstoque().add(item);
        }

        // A new grade row starts at zero and copies its date, centres and company from its item
        // and transfer. This lets the addition below work the same way for new rows and found
        // rows.
        if (grade == null) {

            grade = new GradeItemTransfCentroEstoque();
            grade.setDataTransferencia(transfEst.getDataTransferencia());
            grade.setGradeCor(gc);
            grade.setItemTransfCentroEst(item);
            grade.setOrigem(item.getOrigem());
            grade.setDestino(item.getDestino());
            grade.setEmpresa(transfEst.getEmpresa());
            grade.setQuantidade(0D);
            item.getGradeItemTransCentroEst().add(grade);
        }
        // The lot is loaded and set on every call, including on found rows, which already hold a
        // lot with the same id.
        grade.setLoteFabricacao(getLoteFabricacao(idLoteFab));
        // This adds rather than overwrites. If a grade/lot entry is found again, the quantities
        // accumulate.
        grade.setQuantidade(grade.getQuantidade() + qtd);
    }

    private CentroEstoque getCentroEstoqueOrigem(Long idCentroEstoque) throws ExceptionDatabase {
        return (CentroEstoque) CoreDAOFactory.getInstance().getDAOCentroEstoque().findByPrimaryKey(idCentroEstoque);
    }

    private LoteFabricacao getLoteFabricacao(Long idLoteFab) throws ExceptionDatabase {
        return (LoteFabricacao) CoreDAOFactory.getInstance().getDAOLoteFabricacao().findByPrimaryKey(idLoteFab);
    }

    /**
     * Sets each item's total to the sum of its grade-row quantities; for example, rows of 3 and
     * 4.5 give 7.5. This must run after every product has been reserved, because grade quantities
     * keep growing until then.
     */
    private void atualizaTotalizadores(List<TransfEstoquePCPLinItem> itens) {

        for (TransfEstoquePCPLinItem aux : itens) {
            for (ItemTransfCentroEstoque itensTransf : aux.getTransferenciaCentroEst().getItemTransfCentroEstoque()) {
                double qtdTotal = 0D;
                for (GradeItemTransfCentroEstoque gr : itensTransf.getGradeItemTransCentroEst()) {
                    qtdTotal = qtdTotal + gr.getQuantidade();
                }
                itensTransf.setQuantidadeTotal(qtdTotal);
            }
        }
    }

}
