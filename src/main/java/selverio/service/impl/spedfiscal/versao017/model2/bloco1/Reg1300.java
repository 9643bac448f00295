package selverio.service.impl.spedfiscal.versao017.model2.bloco1;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds one product's volume and variation figures for a closing date, with the tank records that
 * make it up in reg1310.
 */
public class Reg1300 {

    private String idCodAuxProduto; //ID Cod de Auxiliar Produto
    private Date dataFechamento; //Data de fechamento da variacao
    private Double estoqueAbertura; //Volume em estoque no inicio da variacao cambial.
    private Double volumeEntrada; //Volume total das compras no periodo
    /**
     * Example from the field comment: 100.0 at opening plus 50.0 entered gives 150.0 available.
     * Nothing here computes it, so the setter must be given the sum.
     */
    private Double volumeDisponivel; //Volume total disponivel. Campos 05 + 06
    private Double volumeSaida; //Volume total das saidaz no periodo (vendas)
    private Double estoqueEscriturado; //Volume em estoque no fim periodo. Campo07 - Campo08)
    /**
     * Perda and ganho are kept apart. For a given sign, only one of them is meant to carry a
     * value.
     */
    private Double valorPerda; //Variacao cambial perda. Apresentado apenas se o sinal do campo for positivo.
    private Double valorGanho; //Variacao cambial ganho. apresentado apenas se o sinal do campo for negativo.
    private Double estoqueFechamento; //Volume medido em estoque no fim da variacao cambial
    private List<Reg1310> reg1310; //Controle de Tanque

    /**
     * All numeric fields start at 0.0 rather than null, so code that adds to them or formats them
     * works on a fresh instance. The two non-numeric fields are the exception: idCodAuxProduto and
     * dataFechamento stay null until set.
     */
    public Reg1300(){
        estoqueAbertura = 0.0;
        volumeEntrada = 0.0;
        volumeDisponivel = 0.0;
        volumeSaida = 0.0;
        estoqueEscriturado = 0.0;
        valorPerda = 0.0;
        valorGanho = 0.0;
        estoqueFechamento = 0.0;
        // The list starts empty, so callers can add tank records without a null check. A setter
        // call with null would undo that.
        reg1310 = new ArrayList<Reg1310>();
    }

    public String getIdCodAuxProduto() {
        return idCodAuxProduto;
    }

    public void setIdCodAuxProduto(String idCodAuxProduto) {
        this.idCodAuxProduto = idCodAuxProduto;
    }

    public Date getDataFechamento() {
        return dataFechamento;
    }

    public void setDataFechamento(Date dataFechamento) {
        this.dataFechamento = dataFechamento;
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

    public List<Reg1310> getReg1310() {
        return reg1310;
    }

    public void setReg1310(List<Reg1310> reg1310) {
        this.reg1310 = reg1310;
    }


}
