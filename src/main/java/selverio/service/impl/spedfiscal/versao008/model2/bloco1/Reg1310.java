/*
 * Carries one tank's figures under a Reg1300 entry: the same opening, movement, loss, gain and
 * closing volumes, plus a list of Reg1320 children. It also holds lookup data: tank and
 * stock-centre ids, a product key, a movement date, a capacity and BicoBombaCombustivel objects.
 * Numeric fields start at 0.0 or 0 and lists start empty, while dates, ids and strings start null.
 * No method computes or checks anything, so consistency with the parent Reg1300 or the child
 * Reg1320 records is left to the code that fills them.
 */
package selverio.service.impl.spedfiscal.versao008.model2.bloco1;

import selverio.model.vo.BicoBombaCombustivel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Reg1310 {

	/**
	 * Tank number kept as text; idTanque below is a separate Long identifier, and the two are set
	 * independently.
	 */
	private String numeroTanque;
	private Double estoqueAbertura = 0.0;
	private Double volumeEntrada = 0.0;
	private Double volumeDisponivel = 0.0;
	private Double volumeSaida = 0.0;
	private Double estoqueEscriturado = 0.0;
	private Double valorPerda = 0.0;
	private Double valorGanho = 0.0;
	private Double estoqueFechamento = 0.0;
	private List<Reg1320> reg1320 = new ArrayList<Reg1320>();
	/**
	 * The fields from here down sit outside the numeric block above. They hold the movement date,
	 * the ids and the related objects that are set alongside it.
	 */
	private Date dataMovimentacao;
	private Long idTanque;
	private Long idCentroEstoque;
	private String idCodAuxProduto;
	/**
	 * Holds BicoBombaCombustivel objects from selverio.model.vo. The list is separate from
	 * reg1320, and nothing here links the two.
	 */
	private List<BicoBombaCombustivel> bicos = new ArrayList<BicoBombaCombustivel>();
	/**
	 * An Integer, unlike the Double volumes. It defaults to 0, so an unset capacity cannot be told
	 * apart from a real zero.
	 */
	private Integer capacidadeTanque = 0;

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

	public Integer getCapacidadeTanque() {
		return capacidadeTanque;
	}

	public void setCapacidadeTanque(Integer capacidadeTanque) {
		this.capacidadeTanque = capacidadeTanque;
	}

}
