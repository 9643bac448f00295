/*
 * Mutable holder for one tank's share of a stock record: the tank number, the same eight
 * zero-defaulted quantities that Reg1300 carries, and a list of Reg1320 children. A second group
 * of fields sits beside these values: movement date, tank and stock-centre ids, product code, and
 * a list of BicoBombaCombustivel objects. Nothing in the class ties that group to the quantities,
 * so whatever assembles the record must set both. Every method is a plain getter or setter.
 */
package selverio.service.impl.spedfiscal.versao018.model2.bloco1;

import selverio.model.vo.BicoBombaCombustivel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Reg1310 {

    private String numeroTanque;
    /**
     * Defaults to 0.0 like the other quantities, so a tank with no movement reads as zero rather
     * than null. idTanque, idCentroEstoque, idCodAuxProduto and dataMovimentacao have no default
     * and stay null until set.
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
     * getReg1320 returns this live list, so Reg1320 children added through it belong to this
     * record. setReg1320 swaps the reference and accepts null.
     */
    private List<Reg1320> reg1320 = new ArrayList<Reg1320>();

    //dados usados na construção
    private Date dataMovimentacao;
    private Long idTanque;
    private Long idCentroEstoque;
    private String idCodAuxProduto;

    /**
     * Kept apart from reg1320: filling this list of BicoBombaCombustivel objects does not create
     * or change any Reg1320 entry.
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

    public List<Reg1320> getReg1320() {
        return reg1320;
    }

    public void setReg1320(List<Reg1320> reg1320) {
        this.reg1320 = reg1320;
    }

    public Date getDataMovimentacao() {
        return dataMovimentacao;
    }

    /**
     * Stores the caller's Date object itself, so later changes to that Date show through
     * getDataMovimentacao.
     */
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

    public List<BicoBombaCombustivel> getBicos() {
        return bicos;
    }

    public void setBicos(List<BicoBombaCombustivel> bicos) {
        this.bicos = bicos;
    }
}
