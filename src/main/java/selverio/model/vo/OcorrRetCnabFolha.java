/*
 * Maps OCORR_RET_CNAB_FOLHA, a table of code and description pairs, each row tied lazily to one
 * CnabFolhaAtivos record. The id comes from sequence GEN_OCORR_RET_CNAB_FOLHA; codigo and
 * descricao are both offered as query-finder fields and report columns. equals and hashCode work
 * on the id alone, while toString shows the code and description for display.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table OCORR_RET_CNAB_FOLHA.
 */
@Entity
@Table(name = "OCORR_RET_CNAB_FOLHA")
@QueryClassFinder(name = "Ocorrencia Retorno Cnab Folha")
@DinamycReportClass(name = "Ocorrencia Retorno Cnab Folha")
public class OcorrRetCnabFolha implements Serializable {

	/**
	 * Filled on persist; equals and hashCode depend on it.
	 */
	private Long identificador;
	private String codigo;
	private String descricao;
	private CnabFolhaAtivos cnabFolhaAtivos;

	@Id
	@Column(name = "ID_OCORR_RET_CNAB_FOLHA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OCORR_RET_CNAB_FOLHA")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The setter takes any length; the 10-character limit only shapes the column, so a longer code
	 * is stopped by the database, not here.
	 */
	@Column(name = "CODIGO", length = 10)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "codigo", name = "Codigo")})
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Same for the description: up to 200 characters in the column, unchecked in Java.
	 */
	@Column(name = "DESCRICAO", length = 200)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descricao")})
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * The bank whose payroll return files use this code.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CnabFolhaAtivos.class)
	@JoinColumn(name = "ID_CNAB_FOLHA_ATIVOS")
	@org.hibernate.annotations.ForeignKey(name = "FK_OCORR_RET_FOLHA_FOLHA_ATV")
	public CnabFolhaAtivos getCnabFolhaAtivos() {
		return cnabFolhaAtivos;
	}

	/**
	 * Passing null clears ID_CNAB_FOLHA_ATIVOS on the next flush; the column's nullability is not
	 * declared in this mapping.
	 */
	public void setCnabFolhaAtivos(CnabFolhaAtivos cnabFolhaAtivos) {
		this.cnabFolhaAtivos = cnabFolhaAtivos;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof OcorrRetCnabFolha)) {
			return false;
		}
		OcorrRetCnabFolha castOther = (OcorrRetCnabFolha) other;
		// A null argument was already rejected by instanceof; this rejects an unsaved one.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// Rows with the same codigo but different ids are not equal, since only ids are compared.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hash from the id only, in step with equals.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// String concatenation prints a missing part as null: codigo "03" with no descricao gives
		// "03 - null"; the id is not shown.
		return getCodigo()+" - "+getDescricao();
	}
}
