/*
 * Maps a description and value pair linked to one CalculoFrete, with both texts stored in columns
 * of up to 500 characters. It has no equals or hashCode of its own, so two instances are equal
 * only when they are the same object.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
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

@Entity
@Table(name = "constantes_calculo_frete")
@DinamycReportClass(name = "Constantes Cálculo Frete")
public class ConstantsCalcFrete implements Serializable {

	private Long identificador;
	private String descricao;
	private String valor;
	private CalculoFrete calculoFrete;

	@Id
	@Column(name = "ID_constantes_calculo_frete")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_constantes_calculo_FRETE")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@DinamycReportMethods(name = "Descrição")
	@Column(name = "DESCRICAO", length = 500)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@DinamycReportMethods(name = "Valor")
	@Column(name = "VALOR", length = 500)
	public String getValor() {
		// The value is kept as a string, so callers convert it to a number or other type
		// themselves. Text longer than 500 characters does not fit the column.
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}
	
	/**
	 * No fetch type is given, so the CalculoFrete loads eagerly with each constant.
	 */
	@ManyToOne
	@JoinColumn(name = "id_calculo_frete")
	@DinamycReportMethods(name = "Cáculo Frete")
	@ForeignKey(name = "FK_const_calc_fr_calc_fr")
	public CalculoFrete getCalculoFrete(){
		return calculoFrete;
	}
	
	public void setCalculoFrete(CalculoFrete calculoFrete){
		this.calculoFrete = calculoFrete;
	}

}
