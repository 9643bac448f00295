/*
 * Maps BENEFICIO_GERACAO_VA rows, each tying one GeracaoArquivoVA to one FechamentoVAColaborador
 * through two lazy many-to-one foreign keys, and also carries a DESATIVAR flag and a timestamp
 * version. Hibernate reaches every column through the annotated getters. The id is taken from
 * GEN_BENEFICIO_GERACAO_VA on first save, and equals, hashCode and toString all derive from it, so
 * new instances behave as plain objects until persisted. Reading either association after the
 * session closes needs the proxy to have been initialised first.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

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
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Beneficio Geracao VA.
 */
@Entity
@Table(name = "BENEFICIO_GERACAO_VA")
@QueryClassFinder(name = "Beneficio Geracao VA")
@DinamycReportClass(name = "Beneficio Geracao VA")
public class BeneficioGeracaoVA implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	/**
	 * Optimistic-lock version: Hibernate writes it on insert and advances it on each update,
	 * rejecting an update when the row's stored value differs from the one loaded.
	 */
	private Timestamp dataAtualizacao;
	/**
	 * Starts at 0, so a new instance writes 0 to DESATIVAR unless a caller sets another value; it
	 * is null only if set to null explicitly.
	 */
	private Short desativar = 0;
	private GeracaoArquivoVA geracaoArquivoVA;
	private FechamentoVAColaborador fechamento;

	@Id
	@Column(name = "ID_BENEFICIO_GERACAO_VA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_BENEFICIO_GERACAO_VA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "DESATIVAR")
	@DinamycReportMethods(name = "Desativar")
	public Short getDesativar() {
		return desativar;
	}

	public void setDesativar(Short desativar) {
		this.desativar = desativar;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GeracaoArquivoVA.class)
	@JoinColumn(name = "ID_GERACAO_ARQUIVO_VA")
	@ForeignKey(name = "FK_BEN_GERAC_VA_GERAC_ARQUI_VA")
	@DinamycReportMethods(name = "Geracao Arquivo VA")
	public GeracaoArquivoVA getGeracaoArquivoVA() {
		return geracaoArquivoVA;
	}

	public void setGeracaoArquivoVA(GeracaoArquivoVA geracaoArquivoVA) {
		this.geracaoArquivoVA = geracaoArquivoVA;
	}

	/**
	 * Second lazy link, stored in ID_FECHAMENTO under constraint FK_BENEFIC_GERACAO_VA_FECHAMEN;
	 * the getter may return a proxy that needs an open session to load.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = FechamentoVAColaborador.class)
	@JoinColumn(name = "ID_FECHAMENTO")
	@ForeignKey(name = "FK_BENEFIC_GERACAO_VA_FECHAMEN")
	@DinamycReportMethods(name = "Fechamento")
	public FechamentoVAColaborador getFechamento() {
		return fechamento;
	}

	public void setFechamento(FechamentoVAColaborador fechamento) {
		this.fechamento = fechamento;
	}

	@Override
	public String toString() {
		// Falls back to Object's default text until saved; id 9 gives "Beneficio Geracao VA: 9".
		return identificador == null ? super.toString() : "Beneficio Geracao VA: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof BeneficioGeracaoVA)) {
			return false;
		}
		BeneficioGeracaoVA castOther = (BeneficioGeracaoVA) other;
		// When either id is missing the check reverts to identity, so two new instances with the
		// same links are still unequal; reading ids through the getter keeps proxies comparable.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Only the id feeds the hash: id 2 gives 17*37+2 = 631 and a null id gives 629, so the
		// value changes at the first save.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
