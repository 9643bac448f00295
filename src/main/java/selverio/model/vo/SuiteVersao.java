/*
 * Persists a suite version in table suite_versao. It holds a link to a VersaoMentor, a link to a
 * ServidorFTP, three Short values and the list of SuiteVersaoItem rows that belong to it. The item
 * list is the inverse side of each item's suiteVersao reference, and saving or deleting the suite
 * cascades to its items. Identity for equals and hashCode is the generated identificador alone,
 * while toString delegates to the linked VersaoMentor.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "suite_versao")
@QueryClassFinder(name = "Suite Versao")
@DinamycReportClass(name = "Suite Versao")
public class SuiteVersao implements Serializable {

	private Long identificador;
	private VersaoMentor versaoMentor;
	private Short maturidade;
	private Short liberarVersao;
	/**
	 * Starts empty rather than null, so items can be added to a new suite before it is saved.
	 */
	private List<SuiteVersaoItem> itens = new ArrayList<SuiteVersaoItem>();
	private ServidorFTP servidorFTP;
	private Short versaoAtualizador;
	

	
	/**
	 * Sets the three Short columns to 0, so a new suite does not persist them as null unless a
	 * setter later passes null.
	 */
	public SuiteVersao() {
		maturidade = 0;
		liberarVersao = 0;
		versaoAtualizador = 0;
	}

	@Id
	@Column(name = "ID_suite_versao")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_suite_versao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_versao_mentor")
	@DinamycReportMethods(name = "Versao Mentor")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "versaoMentor.descricao", name = "Descricao"), @QueryFieldFinder(field = "versaoMentor.codigo", name = "Codigo") })
	@ForeignKey(name = "FK_SUITE_VERSAO_VERS_MENTOR")
	public VersaoMentor getVersaoMentor() {
		return versaoMentor;
	}

	public void setVersaoMentor(VersaoMentor versaoMentor) {
		this.versaoMentor = versaoMentor;
	}

	/**
	 * Because mappedBy points at SuiteVersaoItem.suiteVersao, the foreign key is written from each
	 * item. An item added here must therefore also have setSuiteVersao called with this suite.
	 * DELETE_ORPHAN deletes an item removed from this list on the next flush.
	 */
	@OneToMany(mappedBy = "suiteVersao")
	@DinamycReportMethods(name = "Itens")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	public List<SuiteVersaoItem> getItens() {
		return itens;
	}

	public void setItens(List<SuiteVersaoItem> itens) {
		this.itens = itens;
	}

	/**
	 * Checks identity, null and type before the cast, then compares only identificador. Two
	 * unsaved suites whose identifiers are both null compare equal, because EqualsBuilder treats
	 * two nulls as equal.
	 */
	@Override
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof SuiteVersao))
			return false;
		SuiteVersao castOther = (SuiteVersao) other;

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Requires versaoMentor to be set; with no mentor version linked, this call throws
	 * NullPointerException.
	 */
	@Override
	public String toString() {
		return this.getVersaoMentor().toString();
	}

	/**
	 * Built from identificador only, matching equals. The hash of a new instance changes when the
	 * sequence assigns its identifier on save.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "maturidade")
	@DinamycReportMethods(name = "Maturidade")
	public Short getMaturidade() {
		return maturidade;
	}

	public void setMaturidade(Short maturidade) {
		this.maturidade = maturidade;
	}

	@ManyToOne
	@JoinColumn(name = "id_servidor_ftp")
	@DinamycReportMethods(name = "Servidor FTP")
	@ForeignKey(name = "FK_SUITE_VERSAO_SERV_FTP")
	public ServidorFTP getServidorFTP() {
		return servidorFTP;
	}

	public void setServidorFTP(ServidorFTP servidorFTP) {
		this.servidorFTP = servidorFTP;
	}

	@Column(name = "liberar_versao")
	@DinamycReportMethods(name = "Liberar Versao")
	public Short getLiberarVersao() {
		return liberarVersao;
	}

	public void setLiberarVersao(Short liberarVersao) {
		this.liberarVersao = liberarVersao;
	}

	@Column(name = "versao_atualizador")
	@DinamycReportMethods(name = "Versao Atualizador")
	public Short getVersaoAtualizador() {
		return versaoAtualizador;
	}

	public void setVersaoAtualizador(Short versaoAtualizador) {
		this.versaoAtualizador = versaoAtualizador;
	}

}
