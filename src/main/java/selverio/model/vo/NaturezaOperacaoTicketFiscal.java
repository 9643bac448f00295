/*
 * Maps one row of NATUREZA_OP_TICKET as a JPA entity. It holds a description, a series code, a
 * stock-movement flag and lazy links to an Empresa and an ObsFaturamento. The table keeps both
 * DESCRICAO and SERIE unique across rows. The getter annotations also expose the identifier,
 * description and series to the query finder, and every mapped getter to dynamic reports under the
 * given labels. Equality and hashing rest on the generated identifier alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "NATUREZA_OP_TICKET", uniqueConstraints = { @UniqueConstraint(name = "UNQ2_NATUREZA_OP_TICKET", columnNames = { "SERIE" }),
@UniqueConstraint(name = "UNQ1_NATUREZA_OP_TICKET", columnNames = { "DESCRICAO" }) })
@QueryClassFinder(name = "Natureza Operação Ticket")
@DinamycReportClass(name = "Natureza Operacao Ticket")
public class NaturezaOperacaoTicketFiscal implements Serializable {

	// Filled from sequence GEN_NATUREZA_TICKET when the entity is persisted. It stays null on new
	// instances, which affects equals and hashCode.
	private Long identificador;
	private String descricao;
	private Date dataCadastro;
	// Driven by @Version on its getter. The provider writes a new timestamp on each update and
	// compares the old one to detect concurrent changes to the same row.
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private String serie;
	// Defaults to 0, so MOV_ESTOQUE gets a value even when the setter is never called.
	private Short mvEstoque = 0;
	private ObsFaturamento obsFaturamento;

	// Mapping annotations sit on the getters, so JPA uses property access here. The provider reads
	// and writes state through these getters and setters, not the fields.
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_NATUREZA_TICKET")
	@Column(name = "ID_NATUREZA_OP_TICKET", unique = true, nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Natureza Operacao Ticket")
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

	// TemporalType.DATE keeps only the calendar date; any time of day in the Date is dropped when
	// stored.
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Column(name = "DESCRICAO", length = 100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	// Lazy fetch means the Empresa may be a proxy, loaded on first access while the persistence
	// context is open.
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_NATUREZA_OP_TICKET_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "MOV_ESTOQUE")
	@DinamycReportMethods(name = "Mov. Estoque")
	public Short getMvEstoque() {
		return mvEstoque;
	}

	public void setMvEstoque(Short mvEstoque) {
		this.mvEstoque = mvEstoque;
	}

	// Up to 3 characters, and constraint UNQ2 allows each series value on only one row.
	@Column(name = "SERIE", length = 3)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "serie", name = "Serie") })
	@DinamycReportMethods(name = "Serie")
	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	// Only identifiers are compared. EqualsBuilder treats two nulls as equal, so two unsaved
	// instances with null ids compare true, while ids 4 and 9 compare false.
	public boolean equals(Object other) {
		if (!(other instanceof NaturezaOperacaoTicketFiscal))
			return false;
		NaturezaOperacaoTicketFiscal castOther = (NaturezaOperacaoTicketFiscal) other;
		if (castOther == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Returns the description itself, so the result is null while no description is set.
	public String toString() {
		return descricao;
	}

	// Hashes the identifier only, matching equals. The value changes when persisting assigns the
	// id.
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	// Lazy link through ID_OBS_FATURAMENTO with foreign key FK_NATUREZA_OP_TICKET_OBS. Like
	// Empresa, it may load only on first access.
	@ManyToOne(targetEntity = ObsFaturamento.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_OBS_FATURAMENTO")
	@DinamycReportMethods(name = "Obs. Faturamento")
	@ForeignKey(name = "FK_NATUREZA_OP_TICKET_OBS")
	public ObsFaturamento getObsFaturamento() {
		return obsFaturamento;
	}

	public void setObsFaturamento(ObsFaturamento obsFaturamento) {
		this.obsFaturamento = obsFaturamento;
	}

}
