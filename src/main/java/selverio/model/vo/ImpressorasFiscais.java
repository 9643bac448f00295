/*
 * Maps a row of impressoras_fiscais holding an identificador, a descricao and a numeric codigo,
 * with each column mapping placed on its getter.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

@Entity
@Table(name = "impressoras_fiscais")
@DinamycReportClass(name = "Impressoras Fiscais")
public class ImpressorasFiscais implements Serializable {

	private Long identificador;
	private String descricao;
	/**
	 * Starts at 0, so an instance saved without setting a code stores 0 rather than null.
	 */
	private Integer codigo = 0;

	@Id
	@Column(name = "id_impressoras_fiscais")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@DinamycReportMethods(name = "Descricao")
	@Column(name = "DESCRICAO", length = 255)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@DinamycReportMethods(name = "Codigo")
	@Column(name = "CODIGO")
	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigoImpressora) {
		this.codigo = codigoImpressora;
	}

}
