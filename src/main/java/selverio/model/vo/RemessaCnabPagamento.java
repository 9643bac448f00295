/*
 * Maps a REMESSA_CNAB_PAGAMENTO header row with its company, registration date, generation time,
 * InstituicaoValores, file sequence number, TipoRemessaCnab and the ItemRemessaCnabPagamento rows
 * linked through the REMESSA_CNAB_PAGAMENTO_ITEM join table. Associations are lazy, so code
 * outside an open session should touch only what was already loaded. DATA_ATUALIZACAO is the
 * optimistic-lock version, and the sequence-generated identifier alone drives equals, hashCode and
 * toString.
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
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table REMESSA_CNAB_PAGAMENTO.
 */
@Entity
@Table(name = "REMESSA_CNAB_PAGAMENTO")
@QueryClassFinder(name = "Remessa Cnab Pagamento")
@DinamycReportClass(name = "Remessa Cnab Pagamento")
public class RemessaCnabPagamento implements Serializable {

	private Long identificador;
	private Empresa empresa;
	/**
	 * Mapped as DATE and keeps only the day, unlike horaGeracao.
	 */
	private Date dataCadastro;
	private Timestamp horaGeracao;
	private InstituicaoValores instituicaoValores;
	/**
	 * A plain column with no generator; the caller supplies the value and the mapping allows null.
	 */
	private Long numeroSequenciaArquivo;
	private TipoRemessaCnab tipoRemessa;
	/**
	 * Starts empty so items can be added before the first save; the setter stores the caller's
	 * list reference in its place.
	 */
	private List<ItemRemessaCnabPagamento> itemRemessaPagamento = new ArrayList<ItemRemessaCnabPagamento>();
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_REMESSA_CNAB_PAGAMENTO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_REMESSA_CNAB_PAGAMENTO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy proxy on load; Empresa fields are readable only while the loading session is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_REMESSA_CNAB_PAGAMEN_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Column(name = "HORA_GERACAO")
	@DinamycReportMethods(name = "Hora Geracao")
	public Timestamp getHoraGeracao() {
		return horaGeracao;
	}

	public void setHoraGeracao(Timestamp horaGeracao) {
		this.horaGeracao = horaGeracao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_INSTITUICAO_VALORES")
	@ForeignKey(name = "FK_REMES_CNAB_PAGAM_INSTI_VALOR")
	@DinamycReportMethods(name = "Instituicao Valores")
	public InstituicaoValores getInstituicaoValores() {
		return instituicaoValores;
	}

	public void setInstituicaoValores(InstituicaoValores instituicaoValores) {
		this.instituicaoValores = instituicaoValores;
	}

	@Column(name = "NUMERO_SEQUENCIA_ARQUIVO")
	@DinamycReportMethods(name = "Numero Sequencia Arquivo")
	public Long getNumeroSequenciaArquivo() {
		return numeroSequenciaArquivo;
	}

	public void setNumeroSequenciaArquivo(Long numeroSequenciaArquivo) {
		this.numeroSequenciaArquivo = numeroSequenciaArquivo;
	}

	/**
	 * Stored in ID_TIPO_REMESSA, but queries refer to it by the property name tipoRemessa.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_REMESSA")
	@ForeignKey(name = "FK_REMES_CNAB_PAGAM_TIPO_REMES")
	@DinamycReportMethods(name = "Tipo Remessa")
	public TipoRemessaCnab getTipoRemessa() {
		return tipoRemessa;
	}

	public void setTipoRemessa(TipoRemessaCnab tipoRemessa) {
		this.tipoRemessa = tipoRemessa;
	}

	/**
	 * Unidirectional link through a join table: each list entry becomes a row pairing
	 * ID_REMESSA_CNAB_PAGAMENTO with ID_ITEM_REMESSA_CNAB_PAGAMENTO. With no cascade, items must
	 * be persisted separately before the header is flushed, and removing the header does not
	 * delete them.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "REMESSA_CNAB_PAGAMENTO_ITEM", joinColumns = {@JoinColumn(name = "ID_REMESSA_CNAB_PAGAMENTO")}, inverseJoinColumns = {@JoinColumn(name = "ID_ITEM_REMESSA_CNAB_PAGAMENTO")})
	@ForeignKey(name = "FK_REMESSA_CNAB_PAGAMEN_ITEM_1", inverseName = "FK_REMESSA_CNAB_PAGAMEN_ITEM_2")
	@DinamycReportMethods(name = "Item Remessa Pagamento")
	public List<ItemRemessaCnabPagamento> getItemRemessaPagamento() {
		return itemRemessaPagamento;
	}

	public void setItemRemessaPagamento(List<ItemRemessaCnabPagamento> itemRemessaPagamento) {
		this.itemRemessaPagamento = itemRemessaPagamento;
	}

	/**
	 * The provider compares and advances this on every update; a stale value makes the update fail
	 * with an optimistic lock error.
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
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// instanceof also rejects null, so no separate null check is needed.
		if (!(other instanceof RemessaCnabPagamento)) {
			return false;
		}
		RemessaCnabPagamento castOther = (RemessaCnabPagamento) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// EqualsBuilder returns true for equal Long identifiers, so two loaded copies of row 42
		// are equal, and false when this instance's identifier is null.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Identifier 10 hashes to 629 + 10 = 639 with the builder's default seeds, and a null
		// identifier to 629, so the hash shifts once the row is saved.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Shows the identifier, or the text null before save.
		return String.valueOf(getIdentificador());
	}
}
