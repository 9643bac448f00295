package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * Geracao Arquivo VT.
 */
@Entity
@Table(name = "GERACAO_ARQUIVO_VT")
@QueryClassFinder(name = "Geracao Arquivo VT")
@DinamycReportClass(name = "Geracao Arquivo VT")
public class GeracaoArquivoVT implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private List<BeneficioGeracaoVT> beneficios = new ArrayList<BeneficioGeracaoVT>();
	private ImportacaoArquivoValeTransporte importacao;
	private Empresa empresa;

	@Id
	@Column(name = "ID_GERACAO_ARQUIVO_VT", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GERACAO_ARQUIVO_VT")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * This is the optimistic-lock timestamp, maintained by the provider. A write from a stale copy
	 * is rejected.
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

	/**
	 * BeneficioGeracaoVT.geracaoArquivoVT owns the link, so each benefit must point back here to
	 * be stored with this file. Removing a benefit from the list deletes it, and replacing the
	 * whole list on a loaded instance is refused by Hibernate.
	 */
	@OneToMany(mappedBy = "geracaoArquivoVT", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Beneficios")
	public List<BeneficioGeracaoVT> getBeneficios() {
		return beneficios;
	}

	public void setBeneficios(List<BeneficioGeracaoVT> beneficios) {
		this.beneficios = beneficios;
	}

	/**
	 * This is a lazy proxy and must be read while the session is still open.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ImportacaoArquivoValeTransporte.class)
	@JoinColumn(name = "ID_IMPORTACAO")
	@ForeignKey(name = "FK_GERACAO_ARQUIVO_VT_IMPORTAC")
	@DinamycReportMethods(name = "Importacao")
	public ImportacaoArquivoValeTransporte getImportacao() {
		return importacao;
	}

	public void setImportacao(ImportacaoArquivoValeTransporte importacao) {
		this.importacao = importacao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_GERACAO_ARQUIVO_VT_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Override
	public String toString() {
		// Without an id, this prints Object.toString instead of the number.
		return identificador == null ? super.toString() : "Geracao Arquivo VT: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GeracaoArquivoVT)) {
			return false;
		}
		GeracaoArquivoVT castOther = (GeracaoArquivoVT) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			// This uses reference identity while either id is null.
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Unsaved instances all hash to 629, and the value changes once an id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
