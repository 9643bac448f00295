/*
 * Mutable holder for one tank's stock movement figures, its Reg1320 nozzle entries, and the fuel
 * nozzles linked to the tank. Alongside the figures it carries lookup keys (tank id, stock centre
 * id, product key, movement date), so code that builds the record can fetch related data. Children
 * are added through the live lists returned by getReg1320 and getBicos.
 */
package selverio.service.impl.spedfiscal.versao014.model2.bloco1;

import selverio.model.vo.BicoBombaCombustivel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Reg1310 {

    /**
     * Tank number is a String, separate from the numeric idTanque below; one is the printed number
     * and the other a Long key.
     */
    private String numeroTanque;
    /**
     * All eight Double figures start at 0d, so unset figures read as zero rather than null.
     */
    private Double estoqueAbertura = 0d;
    private Double volumeEntrada = 0d;
    private Double volumeDisponivel = 0d;
    private Double volumeSaida = 0d;
    private Double estoqueEscriturado = 0d;
    private Double valorPerda = 0d;
    private Double valorGanho = 0d;
    private Double estoqueFechamento = 0d;
    /**
     * Starts empty, so a tank with no nozzle entries gives an empty list instead of null.
     */
    private List<Reg1320> reg1320 = new ArrayList<>();
    /**
     * Unlike the figures, these key fields have no default and stay null until set.
     */
    private Date dataMovimentacao;
    private Long idTanque;
    private Long idCentroEstoque;
    /**
     * String product key, matching the type of Reg1300's idCodAuxProduto, so a tank can be grouped
     * under its product.
     */
    private String idCodAuxProduto;
    /**
     * Pump nozzles tied to this tank, kept as domain objects and not as Reg1320 entries; starts
     * empty.
     */
    private List<BicoBombaCombustivel> bicos = new ArrayList<>();

    public String getNumeroTanque() {
        return numeroTanque;
    }

    public void setNumeroTanque(String numeroTanque) {
        this.numeroTanque = numeroTanque;
    }

    public Double getEstoqueAbertura() {
        return estoqueAbertura;
    }

    public void setEstoqueAbertura(Double estoqueAbertura) {
        this.estoqueAbertura = estoqueAbertura;
    }

    public Double getVolumeEntrada() {
        return volumeEntrada;
    }

    public void setVolumeEntrada(Double volumeEntrada) {
        this.volumeEntrada = volumeEntrada;
    }

    public Double getVolumeDisponivel() {
        return volumeDisponivel;
    }

    public void setVolumeDisponivel(Double volumeDisponivel) {
        this.volumeDisponivel = volumeDisponivel;
    }

    public Double getVolumeSaida() {
        return volumeSaida;
    }

    public void setVolumeSaida(Double volumeSaida) {
        this.volumeSaida = volumeSaida;
    }

    public Double getEstoqueEscriturado() {
        return estoqueEscriturado;
    }

    public void setEstoqueEscriturado(Double estoqueEscriturado) {
        this.estoqueEscriturado = estoqueEscriturado;
    }

    public Double getValorPerda() {
        return valorPerda;
    }

    public void setValorPerda(Double valorPerda) {
        this.valorPerda = valorPerda;
    }

    public Double getValorGanho() {
        return valorGanho;
    }

    public void setValorGanho(Double valorGanho) {
        this.valorGanho = valorGanho;
    }

    public Double getEstoqueFechamento() {
        return estoqueFechamento;
    }

    public void setEstoqueFechamento(Double estoqueFechamento) {
        this.estoqueFechamento = estoqueFechamento;
    }

    /**
     * Returns the stored list, not a copy; additions go straight into this record.
     */
    public List<Reg1320> getReg1320() {
        return reg1320;
    }

    public void setReg1320(List<Reg1320> reg1320) {
        this.reg1320 = reg1320;
    }

    public Date getDataMovimentacao() {
        return dataMovimentacao;
    }

    public void setDataMovimentacao(Date dataMovimentacao) {
        this.dataMovimentacao = dataMovimentacao;
    }

    public Long getIdTanque() {
        return idTanque;
    }

    public void setIdTanque(Long idTanque) {
        this.idTanque = idTanque;
    }

    public Long getIdCentroEstoque() {
        return idCentroEstoque;
    }

    public void setIdCentroEstoque(Long idCentroEstoque) {
        this.idCentroEstoque = idCentroEstoque;
    }

    public String getIdCodAuxProduto() {
        return idCodAuxProduto;
    }

    public void setIdCodAuxProduto(String idCodAuxProduto) {
        this.idCodAuxProduto = idCodAuxProduto;
    }

    /**
     * Returns the live list, so callers add nozzles here directly.
     */
    public List<BicoBombaCombustivel> getBicos() {
        return bicos;
    }

    /**
     * Replaces the reference; a null argument makes getBicos return null afterwards.
     */
    public void setBicos(List<BicoBombaCombustivel> bicos) {
        this.bicos = bicos;
    }

}
