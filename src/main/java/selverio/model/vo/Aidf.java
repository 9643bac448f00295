/*
 * Maps the AIDF table, where each row links one NotaFiscalPropria, a lazily loaded Empresa and a
 * lazily loaded list of ItemAidf. A unique constraint on ID_NOTA_PROPRIA allows at most one row
 * per nota. Each ItemAidf's aidf reference owns the link to the list, and saves, deletes and
 * removals from the list cascade to the items. Equality uses identificador only when both sides
 * have one, and data_atualizacao serves as the optimistic-lock version.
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
import javax.persistence.OneToOne;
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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "AIDF", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_AIDF_NOTA_PROPRIA", columnNames = { "ID_NOTA_PROPRIA" }) })
@QueryClassFinder(name = "Aidf")
@DinamycReportClass(name = "Aidf")
public class Aidf implements Serializable{

	private Long identificador;
	private NotaFiscalPropria notaPropria;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	// Empty by default, so items can be added before the first save.
	private List<ItemAidf> itemAidf = new ArrayList<ItemAidf>();

	@Id
	@Column(name="ID_AIDF")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_AIDF")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// This side holds the id_nota_propria foreign key, and the UNQ1_AIDF_NOTA_PROPRIA constraint
	// rejects a second Aidf for the same nota.
	@OneToOne
	@JoinColumn(name="id_nota_propria")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "notaPropria.numeroNota", name = "Número da Nota"),
								  @QueryFieldFinder(field = "notaPropria.dataEmissaoNota", name = "Data de Emissão"),
								  @QueryFieldFinder(field = "notaPropria.unidadeFatCliente.cliente.pessoa.nome", name = "Nome do Cliente"),
								  @QueryFieldFinder(field = "notaPropria.unidadeFatCliente.cliente.identificador", name = "Identificador Cliente")})	
	@DinamycReportMethods(name = "Nota Propria")
	@ForeignKey(name = "FK_AIDF_NOTA_PROPRIA")
	public NotaFiscalPropria getNotaPropria() {
		return notaPropria;
	}

	public void setNotaPropria(NotaFiscalPropria notaPropria) {
		this.notaPropria = notaPropria;
	}

	@Temporal(TemporalType.DATE)
	@Column(name="data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name="data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// Lazy, so the Empresa is a proxy until read and needs an open session at that point.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_AIDF_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	// The items are read by a separate select on first access, which needs an open session, and
	// any item removed from the list is deleted on flush. Set each ItemAidf's aidf reference,
	// because that side is the one written to the database.
	@OneToMany(mappedBy="aidf", fetch=FetchType.LAZY, cascade=CascadeType.ALL)
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Aidf")
	public List<ItemAidf> getItemAidf() {
		return itemAidf;
	}

	public void setItemAidf(List<ItemAidf> itemAidf) {
		this.itemAidf = itemAidf;
	}
	
	// Shows the id, or while unsaved the Object default of class name followed by this instance's
	// hash in hex.
	@Override
	public String toString(){

		return getIdentificador() != null ? getIdentificador().toString() : super.toString();

	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Aidf)) {
			return false;
		}

		// Ids decide only when both are present: ids 7 and 7 give true, and ids 7 and 8 give
		// false. If either id is null, the check falls back to Object identity, so an unsaved Aidf
		// equals only itself. The other side is read through its getter, which also works when it
		// is a lazy proxy.
		if (getIdentificador() != null && ((Aidf) other).getIdentificador() != null) {

			Aidf castOther = (Aidf) other;

			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();

		} else {

			return super.equals(other);
		}

	}

	// Hashes identificador even when it is null, so all unsaved instances share one hash value,
	// and an instance's hash changes once the sequence assigns its id; an Aidf put into a HashSet
	// before saving may not be found there afterwards.
	@Override
	public int hashCode() {

		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	
}
