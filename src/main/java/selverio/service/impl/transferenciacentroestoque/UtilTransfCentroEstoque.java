/*
 * Builds a stock-centre transfer by reserving a list of grade quantities against the positive lot
 * balances of the origin centre. The balances are loaded once as maps. For each grade,
 * reservarEstoque walks them and addReserva takes from each matching lot, creating one item per
 * lot used and lowering SALDO_QTD in place. Item totals are then summed, the header is filled and
 * linked, and any shortfall lines become the observation.
 */
package selverio.service.impl.transferenciacentroestoque;

import selverio.model.impl.SaldoEstoqueGeral;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GradeItemTransfCentroEstoque;
import selverio.model.vo.ItemTransfCentroEstoque;
import selverio.model.vo.LoteFabricacao;
import selverio.model.vo.TransferenciaCentroEstoque;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;
import selverio.utilities.impl.saldoestoque.SaldoEstoqueUtilities;

public class UtilTransfCentroEstoque {

    /**
     * Package-private entry used by the OS utilities. It returns a map with "transferencia" and
     * "observacao", where "observacao" is empty when every grade was fully covered.
     */
    HashMap gerarTransferenciaInternal(TransferenciaCentroEstoque transfEst, CentroEstoque centroEstoqueOrigem, CentroEstoque centroEstoqueDestino, List<GradeCorQTD> gc, Empresa emp, Date data) throws ExceptionService, ExceptionDatabase {

        // Loaded once and shared by every grade below, so a lot drained for one grade keeps its
        // reduced balance for later grades.
        List<HashMap> saldosDisponiveis = getSaldosDisponiveis(emp, centroEstoqueOrigem);
        List<ItemTransfCentroEstoque> itens = new LinkedList<ItemTransfCentroEstoque>();

        StringBuilder sb = new StringBuilder();

        /*
         * Verificando se foi possivel reservar toda a quantidade
         */
        for (GradeCorQTD p : gc) {
            // Each call appends either an empty string or one shortfall line ending in a newline.
            sb.append(reservarEstoque(p, saldosDisponiveis, itens, centroEstoqueDestino, emp, centroEstoqueOrigem));
        }

        // Must run after all reservations, since an item's quantity is only known once its grade
        // line has been filled.
        atualizaTotalizadores(itens);

        HashMap h = new HashMap();
        h.put("transferencia", geraTransferencia(transfEst, data, emp, centroEstoqueOrigem, centroEstoqueDestino, itens));

        String observacao = sb.toString();
        // Caps the observation at 10000 characters using ToolString.subString.
        if (observacao.length() > 10000) {
            observacao = ToolString.subString(observacao, 10000);
        }
        h.put("observacao", observacao);

        return h;
    }

    /**
     * Retorna os saldos com quantidade maior que zero do centro de estoque de
     * origem, por lote de fabricacao e grade, como lista de mapas.
     *
     * @param emp
     * @param centroEstoqueOrigem
     */
    private List getSaldosDisponiveis(Empresa emp, CentroEstoque centroEstoqueOrigem) throws ExceptionService {
        // The keys written here are the ones read back by reservarEstoque, addReserva and
        // getTransfEstoquePCPLin: SALDO_QTD, VLR_PRECO_MEDIO, ID_LOTE_FABRICACAO, ID_GRADE_COR and
        // ID_C_ESTOQUE.
        List lista = new ArrayList();
        List saldos;
        // Queries as of now, with the origin centre and the company as both bounds of their
        // ranges, and with the origin's own/third-party stock type.
        saldos = SaldoEstoqueUtilities.findSaldoGradeCentroEstoqueLoteLista(null, null,
                null, null,
                new Date(), null,
                centroEstoqueOrigem, centroEstoqueOrigem,
                emp, emp,
                EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_LOTE_FABRICACAO,
                EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0,
                EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD,
                null,
                centroEstoqueOrigem.getTipoEstProprioTerceiros(),
                null);

        for (Object o : saldos) {
            SaldoEstoqueGeral s = (SaldoEstoqueGeral) o;

            HashMap h = new HashMap();
            h.put("SALDO_QTD", s.getQuantidade());
            h.put("VLR_PRECO_MEDIO", s.getValorMedio());
            h.put("ID_LOTE_FABRICACAO", s.getLoteFabricacao().getIdentificador());
            h.put("ID_GRADE_COR", s.getGradeCor().getIdentificador());
            h.put("ID_C_ESTOQUE", s.getCentroEstoque().getIdentificador());

            lista.add(h);
        }
        return lista;
    }

    /**
     * Returns "" when the requested quantity is covered. Otherwise it returns a message with the
     * product id, auxiliary code, name, requested amount and what is still missing.
     */
    private String reservarEstoque(GradeCorQTD p, List<HashMap> saldosDisponiveis, List<ItemTransfCentroEstoque> itens, CentroEstoque reserva, Empresa emp, CentroEstoque centroEstoqueOrigem) throws ExceptionDatabase {
        Double qtdReservaBase = p.getQuantidade();
        Double qtdReserva = qtdReservaBase;

        GradeCor gc = p.getGradeCor();
        int i = 0;
        /*
         * Realizar addReserva Enquanto existir saldo gerencial
         */
        if ((saldosDisponiveis.size() > 0)) {
            do {
                HashMap h = saldosDisponiveis.get(i);
                Number idGradeCor = (Number) h.get("ID_GRADE_COR");
                if (idGradeCor.longValue() == gc.getIdentificador()) {
                    qtdReserva = addReserva(qtdReserva, gc, h, itens, reserva, emp, centroEstoqueOrigem);
                }
                i++;
            } while (((qtdReserva > 0) && (i < saldosDisponiveis.size())));
        }
        if (qtdReserva > 0) {
            return "Não foi possível reservar a quantidade total para o item "
                    + gc.getProdutoGrade().getProduto().getIdentificador() + "-"
                    + gc.getProdutoGrade().getProduto().getCodigoAuxiliar() + "-"
                    + gc.getProdutoGrade().getProduto().getNome()
                    + ": Qtd/Falta: " + qtdReservaBase + " / " + qtdReserva
                    + "\n";
        }
        return "";
    }

    private Double addReserva(Double qtdReserva, GradeCor gc, HashMap h, List<ItemTransfCentroEstoque> itens, CentroEstoque reserva, Empresa emp, CentroEstoque centroEstoqueOrigem) throws ExceptionDatabase {
        // A missing balance counts as 0.
        Number saldoQtdN = (Number) h.get("SALDO_QTD");
        Double saldoQtd = (saldoQtdN != null) ? saldoQtdN.doubleValue() : 0d;

        double aux;
        // Example: a balance of 10 and a request of 3 gives an item of 3, leaves 7 and returns 0.
        // A balance of 5 and a request of 8 gives an item of 5, leaves 0 and returns 3. An equal
        // balance takes the else branch and returns 0.
        if (saldoQtd > qtdReserva) {
            aux = 0.0;
            getTransfEstoquePCPLin(gc, itens, h, reserva, emp, qtdReserva, centroEstoqueOrigem);
            h.put("SALDO_QTD", saldoQtd - qtdReserva);
        } else {
            getTransfEstoquePCPLin(gc, itens, h, reserva, emp, saldoQtd, centroEstoqueOrigem);
            aux = qtdReserva - saldoQtd;
            h.put("SALDO_QTD", 0d);
        }
        return aux;
    }

    /**
     * Each call creates a new item with exactly one grade line, so a grade served from two lots
     * becomes two items. The lot is loaded by the ID_LOTE_FABRICACAO id, or by id 0 when that key
     * is absent.
     */
    private void getTransfEstoquePCPLin(GradeCor gc, List<ItemTransfCentroEstoque> itens, HashMap saldos, CentroEstoque reserva, Empresa emp, Double qtd, CentroEstoque centroEstoqueOrigem) throws ExceptionDatabase {

        Number valorPrecoMedioN = (Number) saldos.get("VLR_PRECO_MEDIO");
        Double.valueOf((valorPrecoMedioN != null) ? valorPrecoMedioN.doubleValue() : 0d);

        Number idLoteFabN = (Number) saldos.get("ID_LOTE_FABRICACAO");
        Long idLoteFab = ((idLoteFabN != null) ? idLoteFabN.longValue() : 0l);

        Number idCentroEstoqueN = (Number) saldos.get("ID_C_ESTOQUE");
        Long.valueOf((idCentroEstoqueN != null) ? idCentroEstoqueN.longValue() : 0l);

        ItemTransfCentroEstoque item = new ItemTransfCentroEstoque();
        item.setDestino(reserva);
        item.setOrigem(centroEstoqueOrigem);
        item.setProduto(gc.getProdutoGrade().getProduto());
        item.setGradeItemTransCentroEst(new ArrayList<GradeItemTransfCentroEstoque>());

        itens.add(item);

        GradeItemTransfCentroEstoque grade = new GradeItemTransfCentroEstoque();

        // The grade line takes origin, destination and company from its item, and the current time
        // as its transfer date.
        grade.setDataTransferencia(new Date());
        grade.setGradeCor(gc);
        grade.setItemTransfCentroEst(item);
        grade.setOrigem(item.getOrigem());
        grade.setDestino(item.getDestino());
        grade.setEmpresa(emp);
        item.getGradeItemTransCentroEst().add(grade);

        grade.setLoteFabricacao(getLoteFabricacao(idLoteFab));
        grade.setQuantidade(qtd);
    }

    private LoteFabricacao getLoteFabricacao(Long idLoteFab) throws ExceptionDatabase {
        return (LoteFabricacao) CoreDAOFactory.getInstance().getDAOLoteFabricacao().findByPrimaryKey(idLoteFab);
    }

    /**
     * Sums each item's grade-line quantities into quantidadeTotal. Since every item here has one
     * line, the total equals that line's quantity.
     */
    private void atualizaTotalizadores(List<ItemTransfCentroEstoque> itens) {
        for (ItemTransfCentroEstoque itensTransf : itens) {
            double qtdTotal = 0d;
            for (GradeItemTransfCentroEstoque gr : itensTransf.getGradeItemTransCentroEst()) {
                qtdTotal += gr.getQuantidade();
            }
            itensTransf.setQuantidadeTotal(qtdTotal);
        }
    }

    /**
     * Uses the given transfer, or a new one when it is null. dataCadastro is set to now, while
     * dataTransferencia comes from the caller.
     */
    private Object geraTransferencia(TransferenciaCentroEstoque transfEst, Date data, Empresa emp, CentroEstoque centroEstoqueOrigem, CentroEstoque centroEstoqueDestino, List<ItemTransfCentroEstoque> itens) {
        if (transfEst == null) {
            transfEst = new TransferenciaCentroEstoque();
        }

        transfEst.setDataCadastro(new Date());
        transfEst.setDataTransferencia(data);
        transfEst.setDestino(centroEstoqueDestino);
        transfEst.setOrigem(centroEstoqueOrigem);
        transfEst.setEmpresa(emp);
        transfEst.setItemTransfCentroEstoque(itens);

        // Sets the back-references from each item to the transfer and from each grade line to its
        // item, so both sides of every link agree.
        for (ItemTransfCentroEstoque iten : itens) {
            iten.setTransfCentroEstoque(transfEst);
            for (GradeItemTransfCentroEstoque g : iten.getGradeItemTransCentroEst()) {
                g.setItemTransfCentroEst(iten);
            }
        }

        return transfEst;
    }
}
