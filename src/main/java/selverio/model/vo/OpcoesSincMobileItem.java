/*
 * Maps opcoes_sinc_mobile_item, one keyed row with a description and two Short flags, sincronizar
 * and fixo. It is a flat entity with no relations. It keeps Object's equals and hashCode, so two
 * instances are equal only when they are the same object, whether or not they share an identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

@SuppressWarnings("serial")
@Entity
@Table(name = "opcoes_sinc_mobile_item")
@DinamycReportClass(name = "Opcoes Sincronizacao Mobile Item")
@QueryClassFinder(name = "Opcoes Sincronizacao Mobile Item")
public class OpcoesSincMobileItem implements Serializable {

	/**
	 * Filled from GEN_opcoes_sinc_mobile_item on insert and null before that.
	 */
	private Long identificador;
	private String chave;
	/**
	 * Starts at 0 rather than null, so a new item saved without calling setSincronizar stores 0;
	 * the setter still accepts null.
	 */
	private Short sincronizar = 0;
	private String descricao;
	/**
	 * Same default of 0 as sincronizar.
	 */
	private Short fixo = 0;
	
	@Id
	@Column(name = "ID_opcoes_sinc_mobile_item")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_opcoes_sinc_mobile_item")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The 500-character length is applied only when the schema is generated; the setter itself
	 * stores a string of any length.
	 */
	@Column(name = "chave", length = 500)
	@DinamycReportMethods(name = "Chave")
	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	@Column(name = "Sincronizar")
	@DinamycReportMethods(name = "Sincronizar")
	public Short getSincronizar() {
		return sincronizar;
	}

	public void setSincronizar(Short sincronizar) {
		this.sincronizar = sincronizar;
	}

	@Column(name = "descricao", length = 500)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Column(name = "fixo")
	@DinamycReportMethods(name = "Fixo")
	public Short getFixo() {
		return fixo;
	}

	public void setFixo(Short fixo) {
		this.fixo = fixo;
	}
	
}
