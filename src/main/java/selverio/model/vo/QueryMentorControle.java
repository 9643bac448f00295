/*
 * Maps a query_mentor_Controle row that holds query text of up to 1500 characters, linked to a
 * ScriptsVersoesMentorCont record, with an executado flag and an indice that both start at 0 for
 * new instances.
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

/**
 * There is no equals or hashCode override, so two instances are equal only when they are the same
 * object, even if they share an identifier.
 */
@Entity
@Table(name = "query_mentor_Controle")
@DinamycReportClass(name = "Query Mentor Controle")
public class QueryMentorControle implements Serializable {
	
	private Long identificador;
	private String query;
	private ScriptsVersoesMentorCont scriptVersoes;
	/**
	 * Both default to 0, so new rows store 0 rather than null unless the setters are called.
	 */
	private Short executado = 0;
	private Integer indice = 0;
	
	@Id
	@Column(name = "ID_query_mentor_Controle")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_query_mentor_controle")
	@DinamycReportMethods(name = "Id. Query Mentor Controle")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * The mapping gives the QUERY column a length of 1500 characters.
	 */
	@DinamycReportMethods(name = "Query")
	@Column(name = "QUERY", length = 1500)
	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}
	
	/**
	 * With no fetch attribute this many-to-one is loaded eagerly, and id_script_versoes holds the
	 * link.
	 */
	@ManyToOne
	@JoinColumn(name = "id_script_versoes")
	@DinamycReportMethods(name = "Script Versoes")
	@ForeignKey(name = "FK_QUERY_MENTOR_CONT_SCRIPTS")
	public ScriptsVersoesMentorCont getScriptVersoes() {
		return scriptVersoes;
	}

	public void setScriptVersoes(ScriptsVersoesMentorCont scriptVersoes) {
		this.scriptVersoes = scriptVersoes;
	}
	@DinamycReportMethods(name = "Executado")
	@Column(name = "EXECUTADO")
	public Short getExecutado() {
		return executado;
	}

	public void setExecutado(Short executado) {
		this.executado = executado;
	}

	@Column(name = "indice")
	@DinamycReportMethods(name = "Indice")
	public Integer getIndice() {
		return indice;
	}

	public void setIndice(Integer indice) {
		this.indice = indice;
	}	
}
