/*
 * Reserves the materials a service order needs by spreading each requirement over open lot
 * balances in available own-type stock centres. Lots that are used become stock transfers to a
 * destination centre, and any shortfall becomes a purchase need. reservarEstoque drives the flow:
 * gerarItensTransferencia builds untyped maps tagged tipo 1 (taken from a lot) or tipo 2
 * (shortfall), and separaItens splits them by that tag. gerarTransferencias then folds the tipo 1
 * maps into the order's transfer tree, and gerarNecessidades turns the tipo 2 maps into purchase
 * needs. The transfer tree has three levels, each found or created on demand: a transfer per
 * origin/destination pair, an item per product, and a grade per gradeCor and lot. Producers and
 * readers of the maps must agree on string keys such as quantidade, gradeCor and tipo.
 */
package selverio.service.impl.ordemservico;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import selverio.model.impl.SaldoEstoqueGeral;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GradeItemTransfCentroEstoque;
import selverio.model.vo.ItemTransfCentroEstoque;
import selverio.model.vo.LoteFabricacao;
import selverio.model.vo.NecessidadeCompra;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.OrdemServico;
import selverio.model.vo.OrdemServicoNecMateriais;
import selverio.model.vo.Produto;
import selverio.model.vo.TransferenciaCentroEstoque;
import selverio.model.vo.Usuario;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.tools.DateUtil;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;
import selverio.utilities.impl.saldoestoque.SaldoEstoqueUtilities;

public class UtilReservarEstoqueOS {

    /**
     * Does nothing unless the order asks for reservation with the flag set to 1. Transfers are
     * added to the order's list; needs replace the contents of the order's list.
     */
    public void reservarEstoque(OrdemServico ordemServico, CentroEstoque centroEstoqueDestino, Usuario usuario, Short gerarNecessidadeCompra,
            OpcoesCompraSuprimentos op) throws ExceptionService {
        // The flag is unboxed for the comparison, so the null check comes first; null or any value
        // other than 1 leaves the order untouched.
        Short reservar = ordemServico.getReservarEstoque();
        if (reservar != null && reservar == 1) {

            // Holds every map from every material line, in line order, before they are split by
            // their tipo entry.
            List<HashMap> itensTransferencia = new ArrayList<HashMap>();

            /* Carrega os itens para transferencia/reserva */
            for (OrdemServicoNecMateriais itensReserva : ordemServico.getOrdemServicoNecMateriais()) {
                itensTransferencia.addAll(gerarItensTransferencia(itensReserva, ordemServico.getEmpresa()));
            }

            /* Separa os itens de reserva e os itens de necessidade */
            List<HashMap> listaReserva = separaItens(itensTransferencia, 1);
            // Both lists come from the same pass, so a material line covered only in part by lots
            // contributes to both. For example, a need of 10 against lots of 4 and 3 gives two
            // reserve maps (4 and 3) and one need map (3).
            List<HashMap> listaNecessidade = separaItens(itensTransferencia, 2);

            /* Gera as transferencias / Reserva */
            ordemServico.setTransferenciaCentroEstoques(gerarTransferencias(listaReserva, centroEstoqueDestino, ordemServico));

            // Needs are generated only when the caller passes 1 and at least one shortfall exists.
            // Otherwise the order's existing needs are kept as they are, whereas a generating call
            // discards them first.
            if ((gerarNecessidadeCompra != null) && (gerarNecessidadeCompra == 1) && (!listaNecessidade.isEmpty())) {
                ordemServico.getNecessidadeCompra().clear();
                ordemServico.getNecessidadeCompra().addAll(gerarNecessidades(listaNecessidade, ordemServico, usuario, op));
            }
        }

    }

    /**
     * Walks the lot balances in the order they are returned, taking from each lot up to what is
     * still missing, and returns reserve maps plus at most one shortfall map. The line's quantity
     * must not be null, since it is unboxed in the first comparison.
     */
    private List gerarItensTransferencia(OrdemServicoNecMateriais itensNec, Empresa empresa) throws ExceptionService {

        List ret = new ArrayList();
        List<SaldoEstoqueGeral> saldosLotes = findSaldosPorLotesFabricacaoAbertos(itensNec.getGradeCor(), empresa);

        int i = 0;
        // Decreases as each lot is consumed; the loop stops as soon as it reaches zero or the lots
        // run out.
        Double qtdRemanescente = itensNec.getQuantidade();
        do {
            HashMap h = new HashMap();

            // With no balances nothing is reserved, and the counter check below ends the walk at
            // once, so the whole quantity becomes a need: a need of 5 with no lots yields one tipo
            // 2 map of 5.
            if (saldosLotes.size() > 0) {
                SaldoEstoqueGeral saldo = saldosLotes.get(i);

                // A lot smaller than what is missing is taken whole; otherwise only the remainder
                // is taken from it. For example, 5 missing against lots of 4 and 3 takes 4, then 1
                // of the 3.
                if (qtdRemanescente > saldo.getQuantidade()) {

                    qtdRemanescente = qtdRemanescente - saldo.getQuantidade();
                    h.put("quantidade", saldo.getQuantidade());
                } else {

                    h.put("quantidade", qtdRemanescente);
                    qtdRemanescente = 0.;
                }

                // Origin centre, lot and average value come from the balance so the transfer can
                // be placed under the right origin and priced; tipo 1 marks a reservation.
                h.put("loteFabricacao", saldo.getLoteFabricacao());
                h.put("gradeCor", itensNec.getGradeCor());
                h.put("centroEstoque", saldo.getCentroEstoque());
                h.put("valorPrecoMedio", saldo.getValorMedio());
                h.put("tipo", 1);

                ret.add(h);
            }

            i++;
            /* Sem mais lotes: o que faltar vira item de necessidade */
            if (i >= saldosLotes.size()) {
                // Reached only after the last lot has been visited. A positive remainder is the
                // shortfall, and it is also recorded on the material line; when the lots cover
                // everything, that field on the line is not written.
                if (qtdRemanescente > 0.) {

                    HashMap h2 = new HashMap();
                    h2.put("quantidade", qtdRemanescente);
                    h2.put("tipo", 2);
                    h2.put("gradeCor", itensNec.getGradeCor());
                    ret.add(h2);
                    itensNec.setQuantidadeRemanc(qtdRemanescente);

                }
                return ret;
            }

        } while (qtdRemanescente > 0.);
        // Reached when the lots covered the need before the last one was visited: a need of 2
        // against lots of 4 and 3 takes 2 from the first lot and never reads the second.
        return ret;
    }

    private List<TransferenciaCentroEstoque> gerarTransferencias(List<HashMap> itensTransferencia, CentroEstoque centroEstoqueDestino,
            OrdemServico ordemServico) {

        // Appends to the order's own list rather than a new one, so transfers already on the order
        // are reused when origin and destination match. reservarEstoque then sets this same list
        // back on the order.
        List<TransferenciaCentroEstoque> trasnferenciasCentroEstoque = ordemServico.getTransferenciaCentroEstoques();
        for (HashMap h : itensTransferencia) {

            addToTransferenciaCentroEstoque(centroEstoqueDestino, trasnferenciasCentroEstoque, ordemServico, h);
        }

        return trasnferenciasCentroEstoque;
    }

    private void addToTransferenciaCentroEstoque(CentroEstoque centroEstoqueDestino,
            List<TransferenciaCentroEstoque> transferenciasCentroEstoque, OrdemServico ordemServico, HashMap h) {

        // Reads the keys written for tipo 1 maps; a tipo 2 map carries no centre, lot or value.
        CentroEstoque centroEstoqueOrigem = (CentroEstoque) h.get("centroEstoque");
        GradeCor gradeCor = (GradeCor) h.get("gradeCor");
        Produto produto = gradeCor.getProdutoGrade().getProduto();
        LoteFabricacao loteFabricacao = (LoteFabricacao) h.get("loteFabricacao");
        Double quantidade = (Double) h.get("quantidade");
        Double valorUnitario = (Double) h.get("valorPrecoMedio");

        // Descends the tree from transfer to product item to gradeCor-and-lot grade, creating each
        // level that is missing.
        TransferenciaCentroEstoque transferenciaCentroEstoque = getTransferencia(transferenciasCentroEstoque, centroEstoqueOrigem,
                centroEstoqueDestino, ordemServico);
        ItemTransfCentroEstoque itemTransfCentroEstoque = getItemTransferenciaCentroEstoque(transferenciaCentroEstoque, produto);
        getGradeItemTransferenciaCentroEstoque(itemTransfCentroEstoque, gradeCor, loteFabricacao, quantidade, valorUnitario,
                transferenciaCentroEstoque.getEmpresa());

    }

    private TransferenciaCentroEstoque getTransferencia(List<TransferenciaCentroEstoque> transferenciasCentroEstoque,
            CentroEstoque centroEstoqueOrigem, CentroEstoque centroEstoqueDestino,
            OrdemServico ordemServico) {

        TransferenciaCentroEstoque ret = null;
        for (TransferenciaCentroEstoque transferencia : transferenciasCentroEstoque) {
            // Centres are matched with equals, so grouping depends on how CentroEstoque defines
            // equality; the first matching transfer wins.
            if (transferencia.getDestino().equals(centroEstoqueDestino) && transferencia.getOrigem().equals(centroEstoqueOrigem)) {
                ret = transferencia;
                break;
            }
        }

        if (ret == null) {
            ret = new TransferenciaCentroEstoque();
            ret.setDestino(centroEstoqueDestino);
            ret.setOrigem(centroEstoqueOrigem);
            ret.setOrdemServico(ordemServico);
            // A new transfer gets the current time for both dates and is linked to the order and
            // its company before being added to the shared list.
            ret.setDataCadastro(new Date());
            ret.setDataTransferencia(new Date());
            ret.setEmpresa(ordemServico.getEmpresa());
            transferenciasCentroEstoque.add(ret);
        }
        return ret;
    }

    private ItemTransfCentroEstoque getItemTransferenciaCentroEstoque(TransferenciaCentroEstoque transferenciaCentroEstoque, Produto produto) {

        ItemTransfCentroEstoque ret = null;
        for (ItemTransfCentroEstoque itemTransferencia : transferenciaCentroEstoque.getItemTransfCentroEstoque()) {
            // There is one item per product, so different gradeCor entries of the same product
            // share an item and differ only at the grade level.
            if (itemTransferencia.getProduto().equals(produto)) {
                ret = itemTransferencia;
                break;
            }
        }

        if (ret == null) {
            ret = new ItemTransfCentroEstoque();
            ret.setProduto(produto);
            ret.setTransfCentroEstoque(transferenciaCentroEstoque);
            // The item copies origin and destination from its transfer, and grades created later
            // copy them from the item.
            ret.setDestino(transferenciaCentroEstoque.getDestino());
            ret.setOrigem(transferenciaCentroEstoque.getOrigem());
            transferenciaCentroEstoque.getItemTransfCentroEstoque().add(ret);
        }
        return ret;
    }

    /**
     * A grade is keyed by gradeCor and lot. If one already exists the new quantity is added to
     * its quantity, so a duplicate key increases the total.
     */
    private void getGradeItemTransferenciaCentroEstoque(ItemTransfCentroEstoque itemTransfCentroEstoque, GradeCor gradeCor,
            LoteFabricacao loteFabricacao, Double quantidade, Double valorUnitario, Empresa empresa) {

        GradeItemTransfCentroEstoque ret = null;
        for (GradeItemTransfCentroEstoque gradeItemTransferencia : itemTransfCentroEstoque.getGradeItemTransCentroEst()) {
            if (gradeItemTransferencia.getGradeCor().equals(gradeCor) && gradeItemTransferencia.getLoteFabricacao().equals(loteFabricacao)) {
                ret = gradeItemTransferencia;
                break;
            }
        }

        if (ret == null) {
            ret = new GradeItemTransfCentroEstoque();
            ret.setDataTransferencia(itemTransfCentroEstoque.getTransfCentroEstoque().getDataTransferencia());
            ret.setLoteFabricacao(loteFabricacao);
            ret.setGradeCor(gradeCor);
            ret.setItemTransfCentroEst(itemTransfCentroEstoque);
            ret.setQuantidade(quantidade);
            ret.setOrigem(itemTransfCentroEstoque.getOrigem());
            ret.setDestino(itemTransfCentroEstoque.getDestino());
            ret.setEmpresa(empresa);
            itemTransfCentroEstoque.getGradeItemTransCentroEst().add(ret);
        } else {
            ret.setQuantidade(ret.getQuantidade() + quantidade);
        }

        // The item total is recomputed from all its grades after every add rather than
        // incremented, so it always equals their sum: grades of 4 and 1 give 5.
        Double quantidadeTotal = 0.;
        for (GradeItemTransfCentroEstoque gradeItemTransfCentroEstoque : itemTransfCentroEstoque.getGradeItemTransCentroEst()) {
            quantidadeTotal += gradeItemTransfCentroEstoque.getQuantidade();
        }
        itemTransfCentroEstoque.setQuantidadeTotal(quantidadeTotal);
    }

    private List findSaldosPorLotesFabricacaoAbertos(GradeCor gradeCor, Empresa empresa) throws ExceptionService {

        // A null gradeCor yields a null product, and both are passed to the query as they are.
        Produto produto = gradeCor != null ? gradeCor.getProdutoGrade().getProduto() : null;

        // Asks for lot-level balances at the current date with quantity above zero, restricted to
        // available centres of the own-stock type; the same product, gradeCor and company are each
        // passed in two positions.
        return SaldoEstoqueUtilities.findSaldoGradeCentroEstoqueLoteLista(
                produto,
                produto,
                gradeCor,
                gradeCor,
                new Date(),
                null,
                null,
                null,
                empresa,
                empresa,
                EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_LOTE_FABRICACAO,
                EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0,
                EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_DISPONIVEL.getValue(),
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(), null);
    }

    /**
     * Keeps the maps whose tipo entry equals tipoItem, in their original order; 1 selects
     * reservations and 2 selects shortfalls.
     */
    private List separaItens(List itensTransferencia, int tipoItem) {
        List ret = new ArrayList();
        for (Object o : itensTransferencia) {
            HashMap h = (HashMap) o;
            Integer tipo = (Integer) h.get("tipo");
            // The Integer from the map is unboxed against the int, so each map must carry a tipo
            // entry.
            if (tipo == tipoItem) {
                ret.add(o);
            }
        }
        return ret;
    }

    /**
     * Builds one purchase need per shortfall map, using the map's gradeCor and quantity with the
     * order's cost centre and company. The caller adds the returned list to the order.
     */
    private List gerarNecessidades(List<HashMap> necessidade, OrdemServico ordemServico, Usuario usuario, OpcoesCompraSuprimentos op) {
        List ret = new ArrayList();
        for (HashMap h : necessidade) {
            NecessidadeCompra necessidadeCompra = new NecessidadeCompra();
            // Without purchasing options, the need's situation is left unset.
            if (op != null) {
                necessidadeCompra.setSituacaoNecessidadeCompra(op.getSituacaoNecessidadeCadastro());
            }
            necessidadeCompra.setOrdemServico(ordemServico);
            necessidadeCompra.setDataNecessidade(new Date());
            necessidadeCompra.setDataCadastro(new Date());
            necessidadeCompra.setCentroCusto(ordemServico.getCentroCusto());
            necessidadeCompra.setGradeCor((GradeCor) h.get("gradeCor"));
            necessidadeCompra.setQuantidadeNecessidade((Double) h.get("quantidade"));
            necessidadeCompra.setEmpresa(ordemServico.getEmpresa());
            necessidadeCompra.setUsuarioSolicitante(usuario);
            necessidadeCompra.setTipoGeracao((short) 1);
            // The note embeds the order's registration date as formatted by DateUtil.
            necessidadeCompra.setObservacao("Gerado pela OS com cadastro em:" + DateUtil.dateToStr(ordemServico.getDataCadastro()));
            ret.add(necessidadeCompra);
        }

        return ret;
    }

}
