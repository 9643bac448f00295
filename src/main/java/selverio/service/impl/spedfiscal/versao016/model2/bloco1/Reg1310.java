/*
 * Holds the stock quantities for a single tank as a mutable child in Reg1300's list, with its own
 * list of Reg1320 children and a list of BicoBombaCombustivel objects. The eight quantity fields
 * mirror those of Reg1300 and likewise start at 0.0. It also holds a tank number, a movement date
 * and three identifiers (tank, stock centre and product key). This class neither reads nor checks
 * any of these values.
 */
package selverio.service.impl.spedfiscal.versao016.model2.bloco1;

import selverio.model.vo.BicoBombaCombustivel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Reg1310 {

    /**
     * Kept as a String, so leading zeros or non-digit text pass through unchanged.
     */
    private String numeroTanque;
    private Double estoqueAbertura;
    private Double volumeEntrada;
    private Double volumeDisponivel;
    private Double volumeSaida;
    private Double estoqueEscriturado;
    private Double valorPerda;
    private Double valorGanho;
    private Double estoqueFechamento;

    //Filhos
    private List<Reg1320> reg1320;

    /**
     * The movement date and the identifiers below start null; only the quantities and the two
     * lists get defaults.
     */
    private Date dataMovimentacao;
    private Long idTanque;

    private Long idCentroEstoque;
    private String idCodAuxProduto;

    /**
     * Unlike reg1320, this list holds BicoBombaCombustivel objects rather than child records; it
     * also starts empty.
     */
    private List<BicoBombaCombustivel> bicos;

    /**
     * Sets the eight quantities to 0.0 and creates both lists, so callers can add to reg1320 and
     * bicos straight away.
     */
    public Reg1310() {
        estoqueAbertura = 0.0;
        volumeEntrada = 0.0;
        volumeDisponivel = 0.0;
        volumeSaida = 0.0;
        estoqueEscriturado = 0.0;
        valorPerda = 0.0;
        valorGanho = 0.0;
        estoqueFechamento = 0.0;
        reg1320 = new ArrayList<Reg1320>();
        bicos = new ArrayList<BicoBombaCombustivel>();

    }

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
     * Returns the live child list, so changes made through it affect this record.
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
     * Returns the stored list itself, not a copy.
     */
    public List<BicoBombaCombustivel> getBicos() {
        return bicos;
    }

    /**
     * Stores the given reference; a null argument leaves getBicos returning null.
     */
    public void setBicos(List<BicoBombaCombustivel> bicos) {
        this.bicos = bicos;
    }

}
