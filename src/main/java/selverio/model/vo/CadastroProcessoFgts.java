/*
 * Maps table CADASTRO_PROCESSO_FGTS: a generated key and a lazy many-to-one link to an Empresa
 * through column ID_EMPRESA, so several rows may point to one company. Equality, hashing and
 * toString use only the key and never read the Empresa.
 */
package selverio.model.vo;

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

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Cadastro Processo Fgts.
 */
@Entity
@Table(name = "CADASTRO_PROCESSO_FGTS")
@QueryClassFinder(name = "Cadastro Processo Fgts")
@DinamycReportClass(name = "Cadastro Processo Fgts")
public class CadastroProcessoFgts implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Empresa empresa;

	/**
	 * Assigned from sequence GEN_CADASTRO_PROCESSO_FGTS on the first persist. A null value marks
	 * an unsaved instance.
	 */
	@Id
	@Column(name = "ID_CADASTRO_PROCESSO_FGTS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CADASTRO_PROCESSO_FGTS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * LAZY leaves empresa as an uninitialised proxy until it is first used, which needs an open
	 * session. Empresa has no QueryFieldsFinder entry; it appears only as a report column.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_CADAST_PROCESSO_FGTS_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Id 9 prints "Cadastro Processo Fgts: 9". Without an id the output is Object.toString.
	 */
	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Cadastro Processo Fgts: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CadastroProcessoFgts)) {
			return false;
		}
		CadastroProcessoFgts castOther = (CadastroProcessoFgts) other;
		// If either side has a null id, only the identical object is equal.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes only identificador, so the Empresa link never affects the hash. For example, id 9
	 * gives 638.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
