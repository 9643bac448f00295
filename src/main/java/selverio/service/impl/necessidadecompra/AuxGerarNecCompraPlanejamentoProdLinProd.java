/*
 * Turns the consumption forecast of each PlanejamentoProdLinhaProd into purchase needs held in one
 * need group per planning. gerarNecessidades walks the plannings in order, gerarNecessidade reuses
 * or creates the planning's group and refills it, and criarItemNecessidadeCompraPlanej copies each
 * forecast line's detail rows onto its need. Nothing is returned; the results stay linked in the
 * objects, planning to group, group to needs, need to items.
 */
package selverio.service.impl.necessidadecompra;

import selverio.model.vo.GrupoNecCompra;
import selverio.model.vo.ItemNecCompraDetalhes;
import selverio.model.vo.ItemPlanejProdLinProdPrevConsProd;
import selverio.model.vo.NecessidadeCompra;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.PlanejProdLinProdPrevConsProd;
import selverio.model.vo.PlanejamentoProdLinhaProd;

import java.util.Date;
import java.util.List;

class AuxGerarNecCompraPlanejamentoProdLinProd {

    public AuxGerarNecCompraPlanejamentoProdLinProd() {
    }

    void gerarNecessidades(List<PlanejamentoProdLinhaProd> planej, OpcoesCompraSuprimentos op) {
        for (PlanejamentoProdLinhaProd planejamentoProdLinhaProd : planej) {
            gerarNecessidade(planejamentoProdLinhaProd, op);
        }
    }

    private void gerarNecessidade(PlanejamentoProdLinhaProd planejamentoProdLinhaProd, OpcoesCompraSuprimentos op) {
        // An existing group is reused with its original date, company, user and cost center;
        // clearing its needs below makes a rerun replace them rather than duplicate them.
        GrupoNecCompra gr = planejamentoProdLinhaProd.getGrupoNecCompra();
        if (gr == null) {
            gr = new GrupoNecCompra();
            gr.setDataCadastro(new Date());
            gr.setEmpresa(planejamentoProdLinhaProd.getEmpresa());
            gr.setObservacao(planejamentoProdLinhaProd.getObservacao());
            gr.setUsuarioSolicitante(planejamentoProdLinhaProd.getUsuarioLibCompras());
            gr.setCentroCusto(planejamentoProdLinhaProd.getCentroCustoCompras());
            gr.setTipoNecessidade((short) 0);
            // Linking the new group to the planning lets a later run find and reuse it.
            planejamentoProdLinhaProd.setGrupoNecCompra(gr);
        } else {
            gr.getNecessidadesCompra().clear();//-- Limpa as necessidades para gerar novamente
        }
        for (PlanejProdLinProdPrevConsProd pp : planejamentoProdLinhaProd.getPrevisaoConsProdutos()) {
            // A quantity of 0.0 or a send flag other than 1 skips the line, so no need is made for
            // it.
            if (pp.getQtdCompra() > 0.0 && pp.getEnviarParaCompras() == 1) {
                NecessidadeCompra n = new NecessidadeCompra();
                // With null options the need's situation is left unset.
                if (op != null) {
                    n.setSituacaoNecessidadeCompra(op.getSituacaoNecessidadeCadastro());
                }
                if (pp.getGradeCor().getProdutoGrade().getProduto().getTipoIemSped() != null) {
                    n.setNaturezaOperacao(pp.getGradeCor().getProdutoGrade().getProduto().getTipoIemSped().getNaturezaOperacaoNecCompra());
                }
                // These shared fields come from the group, not the planning, so every need in the
                // group carries the same values.
                n.setCentroCusto(gr.getCentroCusto());
                n.setDataCadastro(gr.getDataCadastro());
                n.setDataNecessidade(planejamentoProdLinhaProd.getDataLiberacaoCompras());
                n.setDesativarNecessidade((short) 0);
                n.setEmpresa(gr.getEmpresa());
                n.setEstoque(pp.getQtdeSaldo());
                n.setEstoqueMaximo(pp.getQtdeMax());
                n.setEstoqueMinimo(pp.getQtdeMin());
                n.setEstoqueRessuprimento(pp.getQtdeRessuprimento());
                n.setGradeCor(pp.getGradeCor());
                n.setGrupoNecCompra(gr);
                n.setObservacao(planejamentoProdLinhaProd.getObservacao());
                n.setQuantidadeAdicional(0.0);
                n.setQuantidadeComprada(0.0);
                // Needed and generated quantities both start at the forecast purchase quantity, so
                // 12.5 gives 12.5 in each.
                n.setQuantidadeNecessidade(pp.getQtdCompra());
                n.setQuantidadeNecessidadeGerada(pp.getQtdCompra());
                n.setTipoGeracao((short) 1);
                n.setTipoNecessidade(gr.getTipoNecessidade());
                n.setUsuarioSolicitante(gr.getUsuarioSolicitante());

                criarItemNecessidadeCompraPlanej(n, pp);

                gr.getNecessidadesCompra().add(n);
            }
        }
    }

    private void criarItemNecessidadeCompraPlanej(NecessidadeCompra n, PlanejProdLinProdPrevConsProd pp) {
        // Each detail row becomes one item with the same quantity, reference quantity and
        // dimensions; a line with no rows gives a need with no items.
        for (ItemPlanejProdLinProdPrevConsProd i : pp.getItemPlanejProdLinProdPrevConsProd()) {
            ItemNecCompraDetalhes item = new ItemNecCompraDetalhes();
            item.setQuantidade(i.getQuantidade());
            item.setQtdReferencia(i.getQtdReferencia());
            item.setComprimento(i.getComprimento());
            item.setAltura(i.getAltura());
            item.setLargura(i.getLargura());
            item.setVolume(i.getVolume());
            item.setNecessidadeCompra(n);
            n.getItemNecCompraDetalhes().add(item);
        }
    }

}
