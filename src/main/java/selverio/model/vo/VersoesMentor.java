/*
 * Maps VERSOES_MENTOR rows, each with a sequence-generated identifier, a description, a numeric
 * code and a timestamp version column used for optimistic locking. The class defines no equals,
 * hashCode or toString, so instances compare by reference.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

@Entity
@Table(name="VERSOES_MENTOR")
@DinamycReportClass(name="Versoes Mentor")
public class VersoesMentor  implements Serializable{

	private Long identificador;
	private String descricao;
	private Long codigo;
	private Timestamp dataAtualizacao;
	
	/**
	 * The value is drawn from the GEN_VERSOES_MENTOR sequence on first persist and is null before
	 * that.
	 */
	@Id
	@Column(name="ID_VERSOES_MENTOR")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_VERSOES_MENTOR")
	@DinamycReportMethods(name="Id. Versoes Mentor")	
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The description is limited to 500 characters.
	 */
	@Column(name="DESCRICAO", length=500)
	@DinamycReportMethods(name="Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name="CODIGO")
	@DinamycReportMethods(name="Codigo")
	public Long getCodigo() {
		return codigo;
	}

	public void setCodigo(Long codigo) {
		this.codigo = codigo;
	}

	/**
	 * The provider updates this timestamp on every write and checks it, so a stale copy cannot
	 * overwrite a newer row.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
}
