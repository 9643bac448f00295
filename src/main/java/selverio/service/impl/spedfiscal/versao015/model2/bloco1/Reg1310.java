/*
 * Holds one child entry of Reg1300's list: the same eight Double quantities, a String
 * numeroTanque, and lists of Reg1320 entries and BicoBombaCombustivel objects. Alongside these it
 * carries Long idTanque, Long idCentroEstoque, String idCodAuxProduto and a Date. Both lists start
 * empty and are handed out live by their getters, so children are added in place. All accessors
 * pass values straight through with no checks.
 */
package selverio.service.impl.spedfiscal.versao015.model2.bloco1;

import selverio.model.vo.BicoBombaCombustivel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Reg1310 {

    private String numeroTanque;
    /**
     * Uses the same 0.0 default as the other Double fields, so an entry whose quantities are never
     * set still unboxes to zero.
     */
    private Double estoqueAbertura = 0.0;
    private Double volumeEntrada = 0.0;
    private Double volumeDisponivel = 0.0;
    private Double volumeSaida = 0.0;
    private Double estoqueEscriturado = 0.0;
    private Double valorPerda = 0.0;
    private Double valorGanho = 0.0;
    private Double estoqueFechamento = 0.0;
    /**
     * This empty list is owned by the entry. getReg1320() returns it directly, so adding through
     * the getter changes this object.
     */
    private List<Reg1320> reg1320 = new ArrayList<Reg1320>();
    /**
     * Unlike the Double fields, the fields from here down to idCodAuxProduto have no default and
     * stay null until set. Unboxing idTanque or idCentroEstoque while they are null throws
     * NullPointerException.
     */
    private Date dataMovimentacao;
    private Long idTanque;
    private Long idCentroEstoque;
    /**
     * Has the same name and type as the field on Reg1300, but nothing here links the two values;
     * keeping them matched is up to the caller.
     */
    private String idCodAuxProduto;
    /**
     * Starts empty through the diamond form. setBicos(null) would leave getBicos() returning null.
     */
    private List<BicoBombaCombustivel> bicos = new ArrayList<>();

    public String getNumeroTanque () {
        return numeroTanque;
    }

    public void setNumeroTanque (String numeroTanque) {
        this.numeroTanque = numeroTanque;
    }

    public Double getEstoqueAbertura () {
        return estoqueAbertura;
    }

    public void setEstoqueAbertura (Double estoqueAbertura) {
        this.estoqueAbertura = estoqueAbertura;
    }

    public Double getVolumeEntrada () {
        return volumeEntrada;
    }

    public void setVolumeEntrada (Double volumeEntrada) {
        this.volumeEntrada = volumeEntrada;
    }

    public Double getVolumeDisponivel () {
        return volumeDisponivel;
    }

    public void setVolumeDisponivel (Double volumeDisponivel) {
        this.volumeDisponivel = volumeDisponivel;
    }

    public Double getVolumeSaida () {
        return volumeSaida;
    }

    public void setVolumeSaida (Double volumeSaida) {
        this.volumeSaida = volumeSaida;
    }

    public Double getEstoqueEscriturado () {
        return estoqueEscriturado;
    }

    public void setEstoqueEscriturado (Double estoqueEscriturado) {
        this.estoqueEscriturado = estoqueEscriturado;
    }

    public Double getValorPerda () {
        return valorPerda;
    }

    public void setValorPerda (Double valorPerda) {
        this.valorPerda = valorPerda;
    }

    public Double getValorGanho () {
        return valorGanho;
    }

    public void setValorGanho (Double valorGanho) {
        this.valorGanho = valorGanho;
    }

    public Double getEstoqueFechamento () {
        return estoqueFechamento;
    }

    public void setEstoqueFechamento (Double estoqueFechamento) {
        this.estoqueFechamento = estoqueFechamento;
    }

    public List<Reg1320> getReg1320 () {
        return reg1320;
    }

    public void setReg1320 (List<Reg1320> reg1320) {
        this.reg1320 = reg1320;
    }

    public Date getDataMovimentacao () {
        return dataMovimentacao;
    }

    public void setDataMovimentacao (Date dataMovimentacao) {
        this.dataMovimentacao = dataMovimentacao;
    }

    public Long getIdTanque () {
        return idTanque;
    }

    public void setIdTanque (Long idTanque) {
        this.idTanque = idTanque;
    }

    public Long getIdCentroEstoque () {
        return idCentroEstoque;
    }

    public void setIdCentroEstoque (Long idCentroEstoque) {
        this.idCentroEstoque = idCentroEstoque;
    }

    public String getIdCodAuxProduto () {
        return idCodAuxProduto;
    }

    public void setIdCodAuxProduto (String idCodAuxProduto) {
        this.idCodAuxProduto = idCodAuxProduto;
    }

    public List<BicoBombaCombustivel> getBicos () {
        return bicos;
    }

    public void setBicos (List<BicoBombaCombustivel> bicos) {
        this.bicos = bicos;
    }

}
