package selverio.service.impl.spedfiscal.versao017.model2.bloco1;

import selverio.model.vo.BicoBombaCombustivel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds one tank's figures inside a product record. It links to its nozzle readings in reg1320 and
 * to the nozzles themselves in bicos.
 */
public class Reg1310 {

    private String numeroTanque;//Numero de Ordem do Tanque de combustivel do posto. Campo obrigatorio
    private Double estoqueAbertura;//Volume em estoque no inicio da variacao cambial
    private Double volumeEntrada;//Volume total das entradas no periodo
    private Double volumeDisponivel;//Volume total disponivel. Campo05 + Campo06
    private Double volumeSaida;//Volume total das saidas no periodo
    /**
     * Example: 150.0 available minus 120.0 out gives 30.0 booked. As with volumeDisponivel, this
     * class never derives it; the caller sets it.
     */
    private Double estoqueEscriturado;//Volume em estoque escriturado no fim do período. Campo07 - Campo08
    private Double valorPerda;//Variacao cambial perda. Aparecer apenas se o sinal do campo for positivo
    private Double valorGanho;//Variacao cambial ganho. Aparecer apenas se o sinal do campo for negativo
    private Double estoqueFechamento;//Volume medido em estoque no fim da variacao cambial
    private List<Reg1320> reg1320;
    private Date dataMovimentacao;
    /**
     * idTanque, idCentroEstoque and idCodAuxProduto are internal keys that tie this record to
     * stored data. They have no field comment giving them a record position.
     */
    private Long idTanque;
    private Long idCentroEstoque;
    private String idCodAuxProduto;
    /**
     * Holds the nozzle entities of the shared model directly, not copies. The setter keeps
     * whatever list it is given.
     */
    private List<BicoBombaCombustivel> bicos;

    /**
     * Numeric fields start at 0.0 and both lists start empty. The ids, dates and numeroTanque stay
     * null until set.
     */
    public Reg1310(){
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

    public List<BicoBombaCombustivel> getBicos() {
        return bicos;
    }

    public void setBicos(List<BicoBombaCombustivel> bicos) {
        this.bicos = bicos;
    }

}
