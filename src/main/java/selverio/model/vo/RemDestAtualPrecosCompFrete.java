/*
 * Maps one rem_destatual_pr_COMP_FRETE row, pairing a parent RemDestAtualPrecos with a
 * ValorTpConjTranspCompFrete and holding a current and a previous value. The mapping annotations
 * are on the getters, so Hibernate uses property access through these methods. The parent's list
 * is mapped by remDestAtualPrecos, so this side is the one that writes the foreign key.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@SuppressWarnings("serial")
@Entity
@Table(name = "rem_destatual_pr_COMP_FRETE")
@DinamycReportClass(name="Componente Frete Rem/Dest")
public class RemDestAtualPrecosCompFrete implements Serializable {

	private Long identificador;
	private RemDestAtualPrecos remDestAtualPrecos;
	private ValorTpConjTranspCompFrete valorTpConjTranspCompFrete;
	/**
	 * Both values start at 0, so a new row meets the not-null VALOR_ATUAL and VALOR_ANTERIOR
	 * columns without being set. Passing null to either setter gives up that default.
	 */
	private Double valorAtual = 0d;
	private Double valorAnterior = 0d;
	
	/**
	 * Null until persist, then filled from sequence GEN_rem_destatual_pr_COMP_FRETE.
	 */
	@Id
	@Column(name = "ID_rem_destatual_pr_COMP_FRETE", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_rem_destatual_pr_COMP_FRETE")
	@QueryFieldsFinder(fields  = {
			@QueryFieldFinder(field="identificador",name= "Identificador")	
	})
	@DinamycReportMethods(name="Identificador Componente Frete Rem/Dest")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Must be set to the owning RemDestAtualPrecos before flush. The column is not nullable, and
	 * adding this object to the parent's list alone does not fill it.
	 */
	@ManyToOne(targetEntity = RemDestAtualPrecos.class, fetch=FetchType.LAZY)
	@JoinColumn(name = "ID_REM_DEST_ATUAL_PRECOS", nullable=false)
	@DinamycReportMethods(name="Rem/Dest Atualiza Preços")
	@ForeignKey(name = "FK_REM_PR_COMP_FRETE_REM")
	public RemDestAtualPrecos getRemDestAtualPrecos() {
		return remDestAtualPrecos;
	}

	public void setRemDestAtualPrecos(RemDestAtualPrecos remDestAtualPrecos) {
		this.remDestAtualPrecos = remDestAtualPrecos;
	}

	@Column(name="VALOR_ATUAL", nullable=false, scale=15, precision=6)
	@DinamycReportMethods(name="Valor Atual")
	public Double getValorAtual() {
		return valorAtual;
	}

	public void setValorAtual(Double valorAtual) {
		this.valorAtual = valorAtual;
	}

	@Column(name="VALOR_ANTERIOR", nullable=false, scale=15, precision=6)
	@DinamycReportMethods(name="Valor Anterior")
	public Double getValorAnterior() {
		return valorAnterior;
	}

	public void setValorAnterior(Double valorAntigo) {
		this.valorAnterior = valorAntigo;
	}

	/**
	 * Not nullable and declared without cascade, so the referenced ValorTpConjTranspCompFrete must
	 * already be saved when this row is flushed.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name = "ID_vr_tpconj_transp_c_frete", nullable=false)
	@DinamycReportMethods(name="Componente Frete")
	@ForeignKey(name = "FK_REM_ATUAL_PR_COMP_FRETE_VR")
	public ValorTpConjTranspCompFrete getValorTpConjTranspCompFrete() {
		return valorTpConjTranspCompFrete;
	}

	public void setValorTpConjTranspCompFrete(
			ValorTpConjTranspCompFrete valorTpConjTranspCompFrete) {
		this.valorTpConjTranspCompFrete = valorTpConjTranspCompFrete;
	}
	
	
}
