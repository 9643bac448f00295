/*
 * Maps admission event types to TIPO_EVENTO_ADMISSAO, with separate unique constraints on
 * descricao and on tipo_ocorrencia, so no two rows may share either value. identificador comes
 * from the GEN_TIPO_EVENTO_ADM sequence and is the only input to equals and hashCode; toString
 * returns descricao.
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
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "TIPO_EVENTO_ADMISSAO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_TIPO_EVENTO_ADMISSAO", columnNames = { "DESCRICAO" }),
		@UniqueConstraint(name = "UNQ2_TIPO_EVENTO_ADMISSAO", columnNames = { "TIPO_OCORRENCIA" }) })
@QueryClassFinder(name = "Tipo Evento Admissão")
@DinamycReportClass(name = "Tipo Evento Admissão")
public class TipoEventoAdmissao implements Serializable {

	private Long identificador;
	private String descricao;
	// Defaults to 0. Because TIPO_OCORRENCIA is unique, at most one row can keep this default
	// value.
	private Short tipoOcorrencia = 0;

	public TipoEventoAdmissao() {
		super();
	}

	// Annotation order has no effect here. The sequence GEN_TIPO_EVENTO_ADM supplies the value
	// when the entity is persisted.
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_EVENTO_ADM")
	@Id
	@Column(name = "ID_TIPO_EVENTO_ADM", nullable = false, unique = true)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Optional column of up to 50 characters. The table-level constraint still forbids two rows
	// with the same text.
	@Column(name = "descricao", length = 50)
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "tipo_ocorrencia")
	@DinamycReportMethods(name = "Tipo Ocorrencia")
	public Short getTipoOcorrencia() {
		return tipoOcorrencia;
	}

	public void setTipoOcorrencia(Short tipoOcorrencia) {
		this.tipoOcorrencia = tipoOcorrencia;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TipoEventoAdmissao)) {
			return false;
		}
		TipoEventoAdmissao castOther = (TipoEventoAdmissao) other;

		// Only ids are compared, so null ids on both sides count as equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Id 4 hashes to 17*37+4 = 633; a null id gives 629.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		return this.descricao;
	}

}
