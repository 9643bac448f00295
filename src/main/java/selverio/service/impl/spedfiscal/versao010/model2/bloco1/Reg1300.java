/*
 * Daily stock movement of one product identified by a string code. It records opening stock,
 * volume in, volume available, volume out, booked stock, loss, gain and closing stock, with
 * per-tank Reg1310 details beneath. All quantities start at 0.0 and are stored as given. None is
 * computed from another here, so the figures agree only if the code that fills them makes them
 * agree.
 */
package selverio.service.impl.spedfiscal.versao010.model2.bloco1;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Reg1300 {

	/**
	 * The product key is a string code rather than a numeric id, like idCodAuxProduto in Reg1310.
	 */
	private String idCodAuxProduto;
	private Date dataFechamento;
	/**
	 * These zero defaults mean an unset figure reads 0.0 rather than null, unless a setter stores
	 * null.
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
	 * Per-tank breakdown. getReg1310 returns this same list, so callers append tank entries
	 * through it.
	 */
	private List<Reg1310> reg1310 = new ArrayList<Reg1310>();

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
