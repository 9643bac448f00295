/*
 * Persists a health plan update table in TABELA_PLANO_SAUDE. It holds the owning Empresa, a
 * TipoCalculoEvento, a ConvenioPlanoSaude, registration and validity dates, and the list of
 * ItemTabelaPlanoSaude rows it contains. All three many-to-one links are lazy, and the item list
 * is lazy, owned by each item's tabelaAtualizacaoPlanoSaude property and cascaded with orphan
 * removal. DATA_ATUALIZACAO is the optimistic-lock version. The equals method compares identifiers
 * only when both are assigned and otherwise falls back to object identity.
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "TABELA_PLANO_SAUDE")
@QueryClassFinder(name = "Tabela Atualizacao Plano Saude")
@DinamycReportClass(name = "Tabela Atualizacao Plano Saude")
public class TabelaAtualizacaoPlanoSaude implements Serializable {

	private Long identificador;
	private Empresa empresa;

	private Date dataCadastro;
	/**
	 * Kept as a full Timestamp, unlike the date-only fields, because as the version value it must
	 * differ between successive updates.
	 */
	private Timestamp dataAtualizacao;
	private Date dataInicialVigencia;
	private Date dataFinalVigencia;

	private TipoCalculoEvento tipoCalculoEvento;

	private ConvenioPlanoSaude convenioPlanoSaude;

	private List<ItemTabelaPlanoSaude> itemTabelaPlanoSaude;

	/**
	 * Creates the item list up front, so items can be added before the table is saved; a list
	 * passed to setItemTabelaPlanoSaude replaces it.
	 */
	public TabelaAtualizacaoPlanoSaude() {
		this.itemTabelaPlanoSaude = new ArrayList<ItemTabelaPlanoSaude>();

	}

	@Id
	@Column(name = "ID_TABELA_PLANO_SAUDE")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TABELA_PLANO_SAUDE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy link: reading the company of a loaded table may return an uninitialized proxy that
	 * needs an open session; the calculation type and agreement links behave the same way.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "empresa", name = "Empresa") })
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_TABELA_PLANO_SAUDE_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@SuppressWarnings("JpaModelClassInspection")
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataAtualizacao", name = "Data de Atualizacao") })
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Stored date-only, like the registration and final validity dates, so any time of day is
	 * dropped on save.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_INICIAL_VIGENCIA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicialVigencia", name = "Data Inicial Vigencia") })
	@DinamycReportMethods(name = "Data Inicial Vigencia")
	public Date getDataInicialVigencia() {
		return dataInicialVigencia;
	}

	public void setDataInicialVigencia(Date dataInicialVigencia) {
		this.dataInicialVigencia = dataInicialVigencia;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FINAL_VIGENCIA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinalVigencia", name = "Data Final Vigencia") })
	@DinamycReportMethods(name = "Data Final Vigencia")
	public Date getDataFinalVigencia() {
		return dataFinalVigencia;
	}

	public void setDataFinalVigencia(Date dataFinalVigencia) {
		this.dataFinalVigencia = dataFinalVigencia;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_TIPO_CALCULO_EVENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "tipoCalculoEvento.identificador", name = "Id.Tipo Calculo Evento", length = 20)})
	@DinamycReportMethods(name = "Tipo Calculo Evento")
	@ForeignKey(name = "FK_TABELA_PLANO_SAUDE_TIPO_CALC")
	public TipoCalculoEvento getTipoCalculoEvento() {
		return tipoCalculoEvento;
	}

	public void setTipoCalculoEvento(TipoCalculoEvento tipoCalculoEvento) {
		this.tipoCalculoEvento = tipoCalculoEvento;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ConvenioPlanoSaude.class)
	@JoinColumn(name = "ID_CONVENIO_PLANO_SAUDE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "convenioPlanoSaude.descricao", name = "Convenio Plano Saude", length = 100) })
	@DinamycReportMethods(name = "Convenio Plano Saude")
	@ForeignKey(name = "FK_TABELA_PLANO_SAUDE_CONV_PLAN")
	public ConvenioPlanoSaude getConvenioPlanoSaude() {
		return convenioPlanoSaude;
	}

	public void setConvenioPlanoSaude(ConvenioPlanoSaude convenioPlanoSaude) {
		this.convenioPlanoSaude = convenioPlanoSaude;
	}

	/**
	 * Owned by ItemTabelaPlanoSaude.tabelaAtualizacaoPlanoSaude, so each item must reference this
	 * table for its foreign key to be written. Saving or deleting the table cascades to the items,
	 * and an item removed from the list is deleted as an orphan.
	 */
	@OneToMany(mappedBy = "tabelaAtualizacaoPlanoSaude", fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Item Tabela Plano Saude")
	public List<ItemTabelaPlanoSaude> getItemTabelaPlanoSaude() {
		return itemTabelaPlanoSaude;
	}

	public void setItemTabelaPlanoSaude(List<ItemTabelaPlanoSaude> itemTabelaPlanoSaude) {
		this.itemTabelaPlanoSaude = itemTabelaPlanoSaude;
	}

	/**
	 * Shows the identifier once it is assigned. Before that it falls back to Object.toString, the
	 * class name plus the hex of hashCode(), which here is the HashCodeBuilder value.
	 */
	@Override
	public String toString() {
		return this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
	}

	/**
	 * No separate null check is needed, because instanceof is false for null. With both
	 * identifiers set, equality compares them; if either is null it uses Object.equals. For
	 * example, two new instances with null ids are unequal, and each equals only itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TabelaAtualizacaoPlanoSaude))
			return false;
		TabelaAtualizacaoPlanoSaude castOther = (TabelaAtualizacaoPlanoSaude) other;
		return this.getIdentificador() != null && castOther.getIdentificador() != null ? new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals()
				: super.equals(other);
	}

	/**
	 * Consistent with equals: tables with equal identifiers share a hash, and all tables without
	 * an identifier share the HashCodeBuilder value for null. The hash changes once the identifier
	 * is assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
