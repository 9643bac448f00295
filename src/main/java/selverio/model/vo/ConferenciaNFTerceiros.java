/*
 * Maps one row of CONFERENCIA_NF_TERC as a Hibernate entity through its getters. Each row records
 * a creation date, a version timestamp and three short values that start at zero, plus links to a
 * Usuario, a UnidadeFatFornecedor and a LiberacaoNFTerceiros. It owns two child lists,
 * ItemConfNFTerceiros and ConfNFTerceirosNF, whose rows point back through their
 * conferenciaNFTerceiros property. Those rows are saved, updated and deleted along with this
 * object. Equality and hashing use the generated identificador once it exists, and before that an
 * instance equals only itself.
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;

@Entity
@Table (name = "CONFERENCIA_NF_TERC")
@QueryClassFinder (name = "Conferência NF Terceiros")
@DinamycReportClass (name = "Conferencia NF Terceiros")
public class ConferenciaNFTerceiros implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;	
	private Usuario usuario;
	private Short liberarConferencia;
	private String motivoLiberacao;
	private Short notaConferida;
	private List<ItemConfNFTerceiros> itemConfNFTerceiros = new ArrayList<ItemConfNFTerceiros>();
	private List<ConfNFTerceirosNF> notasTerceiros = new ArrayList<ConfNFTerceirosNF>();;	
	private UnidadeFatFornecedor unidadeFatFornecedor;
	private Short conferida = 0;
	private LiberacaoNFTerceiros liberacaoNota;
	
	// Sets liberarConferencia and notaConferida to zero; conferida gets its zero from its field
	// initializer. All three start at 0 on new objects. After a load they take whatever the column
	// holds, null included, because Hibernate fills them through the setters.
	public ConferenciaNFTerceiros()
	{
		liberarConferencia = 0;
		notaConferida = 0;
	}
	
	@Id
	@Column (name = "ID_CONFERENCIA_NF_TERC", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONFERENCIA_NF_TERC")
	@QueryFieldsFinder (fields = {@QueryFieldFinder(name = "Id. Conferencia", field = "identificador")})
	@DinamycReportMethods (name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	// TemporalType.DATE keeps only the day, so any time of day in the Date is dropped when stored.
	// The column rejects null, so this must be set before the first save.
	@Column (name = "data_cadastro", nullable = false)
	@Temporal (TemporalType.DATE)
	@DinamycReportMethods (name = "Data Cadastro")
	@QueryFieldsFinder (fields = {@QueryFieldFinder(name = "Data Cadastro", field = "dataCadastro")})
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	// Hibernate uses this timestamp as the optimistic-lock version. Each update writes a new value
	// and matches the old one in its WHERE clause. An update built from a stale copy therefore
	// fails with an optimistic locking exception instead of overwriting newer data. Hibernate sets
	// it on insert, so application code should leave it alone.
	@Version
	@Column (name = "DATA_ATUALIZACAO", nullable=false)
	@DinamycReportMethods (name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// No fetch type is given, and JPA defaults a many-to-one to eager loading, so the user is read
	// with every load of this row. The query field path usuario.pessoa.nome starts from this link.
	@ManyToOne (targetEntity = Usuario.class)
	@JoinColumn (name = "ID_USUARIO")
	@DinamycReportMethods (name = "Usuario")
	@QueryFieldsFinder (fields = {@QueryFieldFinder(name = "Usuário", field = "usuario.pessoa.nome")})
	@ForeignKey(name = "FK_conf_nf_terce_usuario")
	public Usuario getUsuario() {
		return usuario;
	}
	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}					

	@Column (name = "liberar_conferencia")
	@DinamycReportMethods (name = "Liberar Conferencia")
	public Short getLiberarConferencia() {
		return liberarConferencia;
	}
	public void setLiberarConferencia(Short liberarConferencia) {
		this.liberarConferencia = liberarConferencia;
	}

	
	@Column (name = "motivo_liberacao", length = 500)
	@DinamycReportMethods (name = "Motivo Liberacao")
	public String getMotivoLiberacao() {
		return motivoLiberacao;
	}
	public void setMotivoLiberacao(String motivoLiberacao) {
		this.motivoLiberacao = motivoLiberacao;
	}
	
	
	@Column (name = "nota_conferida")
	@DinamycReportMethods (name = "Nota Conferida")	
	public Short getNotaConferida() {
		return notaConferida;
	}
	public void setNotaConferida(Short notaConferida) {
		this.notaConferida = notaConferida;
	}				
	
	// Loaded lazily, by a separate SELECT on first access. The cascades make saving or deleting
	// this object do the same to its items. DELETE_ORPHAN deletes an item's row when the item is
	// removed from the list. Each item's conferenciaNFTerceiros must also point here, because that
	// side holds the foreign key.
	@OneToMany (mappedBy = "conferenciaNFTerceiros", fetch = FetchType.LAZY, cascade = {javax.persistence.CascadeType.ALL})
	@Cascade (value = {org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Conferencia")
	public List<ItemConfNFTerceiros> getItemConfNFTerceiros() {
		return itemConfNFTerceiros;
	}
	public void setItemConfNFTerceiros(List<ItemConfNFTerceiros> itemConfNFTerceiros) {
		this.itemConfNFTerceiros = itemConfNFTerceiros;
	}
	
	// Defers to Object.toString, which joins the class name and the hex form of the overridden
	// hashCode. Id 7 hashes to 636 and prints as ConferenciaNFTerceiros@27c. Every unsaved
	// instance hashes to 629 and prints the same @275 suffix.
	@Override
	public String toString() {
		return super.toString();
	}
			
	// A null or differently typed argument fails the instanceof test and returns false. If either
	// side has no id yet, Object.equals decides, which is true only for the same object. Otherwise
	// the ids alone are compared, so two separately loaded copies with id 7 are equal.
	@Override	
	public boolean equals(Object other) {
		if ( !(other instanceof ConferenciaNFTerceiros) ) return false;
		if(getIdentificador()==null || ((ConferenciaNFTerceiros) other).getIdentificador()==null){
			return super.equals(other);
		}
		ConferenciaNFTerceiros castOther = (ConferenciaNFTerceiros) other;
		return new EqualsBuilder()
			.append(getIdentificador(), castOther.getIdentificador())
			.isEquals();
	}

	// Uses only identificador, matching equals for saved objects. The hash moves from 629 to 629 +
	// id when the first save assigns the id. Unsaved instances should therefore not sit in hashed
	// collections across a save.
	@Override
	public int hashCode() {
		return new HashCodeBuilder()
			.append(getIdentificador())
			.toHashCode();
	}
	

	// LazyCollectionOption.FALSE loads this list whenever the owner is loaded. FetchMode.SELECT
	// fetches it with its own query rather than a join, so the owner's row is not repeated once
	// per element. Cascades and orphan deletion behave as for the item list, and each element must
	// point back through conferenciaNFTerceiros.
	@OneToMany (mappedBy = "conferenciaNFTerceiros", cascade = {javax.persistence.CascadeType.ALL})
	@LazyCollection (LazyCollectionOption.FALSE)
	@Cascade (value = {org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Notas Terceiros")
	public List<ConfNFTerceirosNF> getNotasTerceiros() {
		return notasTerceiros;
	}
	public void setNotasTerceiros(List<ConfNFTerceirosNF> notasTerceiros) {
		this.notasTerceiros = notasTerceiros;
	}

	
	// Lazy, so this row is read from the database only on first access inside an open session.
	// Both query fields are dotted paths starting at unidadeFatFornecedor. One ends at pessoa.nome
	// and the other at pessoa.complemento.cnpj, the second with length 18.
	@JoinColumn (name = "ID_UNIDADE_FAT_FORN")
	@ManyToOne (targetEntity = UnidadeFatFornecedor.class, fetch = FetchType.LAZY)
	@QueryFieldsFinder (fields = {
			@QueryFieldFinder(name = "Nome Fornecedor", field = "unidadeFatFornecedor.fornecedor.pessoa.nome"),
			@QueryFieldFinder(name = "CNPJ/CPF Fornecedor", field = "unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj", length = 18)						
			})
	@DinamycReportMethods (name = "Unidade Fat. Fornecedor")
	@ForeignKey (name = "FK_CONFERENCIA_NF_TERC_FORNEC")
	public UnidadeFatFornecedor getUnidadeFatFornecedor() {
		return unidadeFatFornecedor;
	}
	public void setUnidadeFatFornecedor(UnidadeFatFornecedor unidadeFatFornecedor) {
		this.unidadeFatFornecedor = unidadeFatFornecedor;
	}
	
	

	@Column(name = "CONFERIDA")
	@DinamycReportMethods(name = "Conferida")
	public Short getConferida() {
		return conferida;
	}

	public void setConferida(Short conferida) {
		this.conferida = conferida;
	}

	// Lazy link through ID_LIBERACAO_NOTA. The mapping does not forbid null, so a row may have no
	// link here.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LiberacaoNFTerceiros.class)
	@JoinColumn(name = "ID_LIBERACAO_NOTA")
	@ForeignKey(name = "FK_CONFERENCIA_NF_TERC_LIBERACA")
	@DinamycReportMethods(name = "Liberacao Nota")
	public LiberacaoNFTerceiros getLiberacaoNota() {
		return liberacaoNota;
	}

	public void setLiberacaoNota(LiberacaoNFTerceiros liberacaoNota) {
		this.liberacaoNota = liberacaoNota;
	}

}
