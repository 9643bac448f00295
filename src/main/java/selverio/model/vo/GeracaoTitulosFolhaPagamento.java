/*
 * Maps a link between one payroll period opening (AberturaPeriodo) and its Empresa and the Titulo
 * rows created for it, stored in geracao_titulos_folha. Mapping annotations on the getters give
 * Hibernate property access. The Titulo collection cascades every operation and deletes orphans,
 * so the list's contents decide which Titulo rows survive a flush. equals and hashCode rest only
 * on the generated identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "geracao_titulos_folha")
@QueryClassFinder(name = "Geração Titulos Folha")
@DinamycReportClass(name = "Geração Titulos Folha")
public class GeracaoTitulosFolhaPagamento implements Serializable {

	/**
	 * Assigned from the GEN_GERACAO_TITULO_F sequence when the entity is persisted, and null
	 * before that.
	 */
	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private AberturaPeriodo abertura;
	private List<Titulo> titulos = new ArrayList<Titulo>();

	@Id
	@Column(name = "ID_GERACAO_TITULO_FOLHA", nullable = false, unique = true)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GERACAO_TITULO_F")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Unlike the other generation entity, this column is nullable, and TemporalType.DATE keeps
	 * only the calendar day.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = " Data de Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "data_Atualizacao")
	@DinamycReportMethods(name = "Data de Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Both single-valued associations load lazily, so until first use they are Hibernate proxies,
	 * and using them after the session closes fails unless they were initialised.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_GERACAO_TITULOS_FOLHA_EMPRES")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * The unique join column means the schema allows at most one generation row per
	 * AberturaPeriodo. The finder paths abertura.tipoCalculo.descricao and abertura.dataInicio are
	 * strings that must follow any property renames.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = AberturaPeriodo.class)
	@JoinColumn(name = "id_abertura_periodo", unique = true)
	@DinamycReportMethods(name = "Abertura Periodo")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "abertura.tipoCalculo.descricao", name = "Tipo de Folha"),
			@QueryFieldFinder(field = "abertura.dataInicio", name = "Data Inicio")
	})
	@ForeignKey(name = "FK_GERACAO_TITULOS_FOLHA_ABERTU")
	public AberturaPeriodo getAbertura() {
		return abertura;
	}

	public void setAbertura(AberturaPeriodo abertura) {
		this.abertura = abertura;
	}

	/**
	 * Titulo's titulosFolha property owns the foreign key. With DELETE_ORPHAN, a Titulo removed
	 * from this list is deleted at flush, so a loaded list should be changed in place. Hibernate
	 * tracks orphans on the collection instance it supplied and rejects a flush after setTitulos
	 * swaps in a different list.
	 */
	@OneToMany(mappedBy = "titulosFolha", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Titulos")
	public List<Titulo> getTitulos() {
		return titulos;
	}

	public void setTitulos(List<Titulo> titulos) {
		this.titulos = titulos;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GeracaoTitulosFolhaPagamento))
			return false;
		GeracaoTitulosFolhaPagamento castOther = (GeracaoTitulosFolhaPagamento) other;
		// Two unsaved instances with null identifiers compare equal. Reading the id through the
		// getter lets Hibernate proxies compare by their real id.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
