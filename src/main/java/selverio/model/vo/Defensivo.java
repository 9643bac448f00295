/*
 * Maps a DEFENSIVO row as a JPA entity that attaches to a Produto the fields for chemical group,
 * concentration, antidote, formulation, toxicological class, MAPA registration number and
 * packaging, plus seven epi Short values, all tied to an Empresa. Two unique constraints allow at
 * most one row per product and per MAPA number. The @Id sits on a getter, so the provider uses
 * property access through these getter and setter pairs, and the query and report annotations ride
 * on the same getters. A version timestamp guards concurrent updates, and equality follows the
 * identifier.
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
@Table(name="DEFENSIVO", uniqueConstraints= {@UniqueConstraint(columnNames={"NR_MAPA"}, name="UNQ1_DEFENSIVO"), 
		                                     @UniqueConstraint(columnNames={"ID_PRODUTO"}, name="UNQ2_DEFENSIVO")})
@QueryClassFinder(name = "Defensivos")
@DinamycReportClass(name = "Defensivo")
public class Defensivo implements Serializable {

	// Stays null until GEN_DEFENSIVO supplies a value on persist. Both equals and hashCode read
	// it.
	private Long identificador;
	private String grupoQuimico;
	private String concentracao;
	private String antidoto;
	private String formulacao;
	private String classeToxicologica;
	// The seven epi values start at 0, so a new object satisfies their not-null columns without
	// calling the setters. The code gives no further meaning to the Short values.
	private Short epiAvental = 0;
	private Short epiBota = 0;
	private Short epiChapeu = 0;
	private Short epiMacacao = 0;
	private Short epiMascara = 0;
	private Short epiOculos = 0;
	private Short epiLuvas = 0;
	private Produto produto;
	private Empresa empresa;
	private Date dataCadastro;
	// Filled and advanced by the provider through the @Version mapping below, not by any logic in
	// this class.
	private Timestamp dataAtualizacao;
	private String numeroRegMAPA;
	private String embalagem;
	

	@Id
	@Column(name="ID_DEFENSIVO", nullable=false)
	@GeneratedValue(generator="sequence",strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence",sequenceName="GEN_DEFENSIVO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		// Property access means the provider calls this getter and setIdentificador, so both must
		// stay in step with the field.
		return identificador;
	}

	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "grupoQuimico", name = "Grupo Quimico")})
	@Column(name="GRUPO_QUIMICO", nullable=false, length=40)
	@DinamycReportMethods(name = "Grupo Químico")
	public String getGrupoQuimico() {
		return grupoQuimico;
	}

	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "concentracao", name = "Concentracao")})	
	@Column(name="CONCENTRACAO", nullable=false, length=40)
	@DinamycReportMethods(name = "Concentração")
	public String getConcentracao() {
		return concentracao;
	}

	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "antidoto", name = "Antidoto")})
	@Column(name="ANTIDOTO", nullable=false, length=40)
	@DinamycReportMethods(name = "Antídoto")	
	public String getAntidoto() {
		return antidoto;
	}

	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "formulacao", name = "Formulacao")})
	@Column(name="FORMULACAO", nullable=false, length=40)
	@DinamycReportMethods(name = "Formulação")	
	public String getFormulacao() {
		return formulacao;
	}

	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "classeToxicologica", name = "Classe Toxicologica")})	
	@Column(name="CLASSE_TOXICOLOGICA", nullable=false, length=6)
	@DinamycReportMethods(name = "Classe Toxicológica")	
	public String getClasseToxicologica() {
		return classeToxicologica;
	}

	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "epiAvental", name = "epi Avental")})	
	@Column(name="EPI_AVENTAL", nullable=false)
	@DinamycReportMethods(name = "EPI Avental")	
	public Short getEpiAvental() {
		return epiAvental;
	}

	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "epiBota", name = "epi Bota")})	
	@Column(name="EPI_BOTA", nullable=false)
	@DinamycReportMethods(name = "EPI Bota")	
	public Short getEpiBota() {
		return epiBota;
	}

	@Column(name="EPI_CHAPEU", nullable=false)
	@DinamycReportMethods(name = "EPI Chápeu")	
	public Short getEpiChapeu() {
		return epiChapeu;
	}

	@Column(name="EPI_MACACAO", nullable=false)
	@DinamycReportMethods(name = "EPI Marcação")	
	public Short getEpiMacacao() {
		return epiMacacao;
	}

	@Column(name="EPI_MASCARA", nullable=false)
	@DinamycReportMethods(name = "EPI Máscara")	
	public Short getEpiMascara() {
		return epiMascara;
	}

	@Column(name="EPI_OCULOS", nullable=false)
	@DinamycReportMethods(name = "EPI Oculos")	
	public Short getEpiOculos() {
		return epiOculos;
	}

	@Column(name="EPI_LUVAS", nullable=false)
	@DinamycReportMethods(name = "EPI Luvas")	
	public Short getEpiLuvas() {
		return epiLuvas;
	}

	// Loaded lazily, so getProduto may return a proxy that is filled on first access. ID_PRODUTO
	// is both required and covered by UNQ2_DEFENSIVO, so a product has at most one Defensivo row.
	@ManyToOne(targetEntity=Produto.class, fetch=FetchType.LAZY)
	@JoinColumn(name="ID_PRODUTO", nullable=false)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "produto.nome", name = "Produto"), 
			                     @QueryFieldFinder(field = "produto.identificador", name = "Identificador Produto")})
	@DinamycReportMethods(name = "Produto")	
	@ForeignKey(name="FK_defensivo_produto")
	public Produto getProduto() {
		return produto;
	}

	// TemporalType.DATE keeps only the calendar day, so any time part of the Date is lost on save.
	// Because the column is not null, this value must be set before persisting.
	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	// @Version makes the provider compare and advance this timestamp on each update. A write from
	// an object still holding an older value fails with an optimistic lock error instead of
	// overwriting the row, so callers normally leave setDataAtualizacao to the provider.
	@Version
	@Column(name="data_atualizacao", nullable=false)
	@DinamycReportMethods(name="Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	// Also lazy and required, so ID_EMPRESA must be set before insert.
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_defensivo_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	// Up to 10 characters and unique through UNQ1_DEFENSIVO. It is the only descriptive text
	// column here not declared not null.
	@Column(name = "NR_MAPA", length = 10)
	@DinamycReportMethods(name = "Numero Mapa")
	public String getNumeroRegMAPA() {
		return numeroRegMAPA;
	}

	@Column(name = "EMBALAGEM", length = 10)
	@DinamycReportMethods(name = "Embalagem")
	public String getEmbalagem() {
		return embalagem;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setGrupoQuimico(String grupoQuimico) {
		this.grupoQuimico = grupoQuimico;
	}

	public void setConcentracao(String concentracao) {
		this.concentracao = concentracao;
	}

	public void setAntidoto(String antidoto) {
		this.antidoto = antidoto;
	}

	public void setFormulacao(String formulacao) {
		this.formulacao = formulacao;
	}

	public void setClasseToxicologica(String classeToxicologica) {
		this.classeToxicologica = classeToxicologica;
	}

	public void setEpiAvental(Short epiAvental) {
		this.epiAvental = epiAvental;
	}

	public void setEpiBota(Short epiBota) {
		this.epiBota = epiBota;
	}

	public void setEpiChapeu(Short epiChapeu) {
		this.epiChapeu = epiChapeu;
	}

	public void setEpiMacacao(Short epiMacacao) {
		this.epiMacacao = epiMacacao;
	}

	public void setEpiMascara(Short epiMascara) {
		this.epiMascara = epiMascara;
	}

	public void setEpiOculos(Short epiOculos) {
		this.epiOculos = epiOculos;
	}

	public void setEpiLuvas(Short epiLuvas) {
		this.epiLuvas = epiLuvas;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public void setNumeroRegMAPA(String numeroRegMAPA) {
		this.numeroRegMAPA = numeroRegMAPA;
	}
	public void setEmbalagem(String embalagem) {
		this.embalagem = embalagem;
	}
	
	@Override
	public String toString() {
		// Reads the name through the lazily loaded product, so a product must be set, and if it is
		// a proxy its data is fetched by this call.
		return this.getProduto().getNome();
	}

	@Override
	public boolean equals(Object other) {
		// The same-instance check comes first, so an unsaved object still equals itself.
		if (this == other)
			return true;
		if (!(other instanceof Defensivo))
			return false;
		Defensivo castOther = (Defensivo) other;
		// An object with no identifier equals only itself and never another, since this test
		// runs before the identifiers are compared.
		if (castOther.getIdentificador()==null)
			return false;

		// At this point the other identifier is set. If this one is null, EqualsBuilder compares
		// null against a value and yields false. Example: identifiers 7 and 7 are equal, while 7
		// and 8 are not.
		return new EqualsBuilder().append(this.getIdentificador(),castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Derived from the identifier only, so every unsaved object shares one hash value, and the
		// hash changes when the identifier is assigned. Equal objects share an identifier, so they
		// also share a hash.
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
		
	
}
