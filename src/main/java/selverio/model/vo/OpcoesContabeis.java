/*
 * Maps OPCOES_CONTABEIS, one set of accounting settings per Empresa: three Short flags, a
 * management account for third-party cheques, a list of OpcoesContabeisDifal rows and one
 * OpcoesContabeisGerContaPessoa record. The Difal list is the inverse side of the link held by
 * each OpcoesContabeisDifal, and both the list and the single record cascade every entity
 * operation from this object. dataAtualizacao is the optimistic-lock version maintained by the
 * provider. equals, hashCode and toString use the sequence-generated id only.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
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
import javax.persistence.Version;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table OPCOES_CONTABEIS.
 */
@Entity
@Table(name = "OPCOES_CONTABEIS")
@QueryClassFinder(name = "Opcoes Contabeis")
@DinamycReportClass(name = "Opcoes Contabeis")
public class OpcoesContabeis implements Serializable {

	/**
	 * Filled from GEN_OPCOES_CONTABEIS on persist.
	 */
	private Long identificador;
	private Empresa empresa;
	/**
	 * The three Short fields start at 0 on a new object, so an insert that never sets them stores
	 * 0 rather than NULL; a setter can still pass null.
	 */
	private Short naoContabilizarTransferecias = 0;
	private Short tipoGeracaoTitulosImpostosRetidos = 0;
	private Short usarContaDeUltimoBorderoParaTitulosDeChequesDevolvidos = 0;
	/**
	 * Lazily loaded through ID_PLANO_CH_TERC_GERENCIAL.
	 */
	private PlanoContaGerencial planoChequeTerceirosGerencial;
	/**
	 * Starts as an empty list so callers can add rows without a null check; the setter can replace
	 * it, including with null.
	 */
	private List<OpcoesContabeisDifal> opcoesContabeisDifal = new ArrayList<OpcoesContabeisDifal>();
	/**
	 * This side holds the foreign key ID_OP_CONT_GER_CONTA_PESSOA for the one-to-one record.
	 */
	private OpcoesContabeisGerContaPessoa opcoesContabeisGerContaPessoa;
	/**
	 * Version value for optimistic locking; see its getter.
	 */
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_OPCOES_CONTABEIS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OPCOES_CONTABEIS")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The company is fetched lazily through ID_EMPRESA.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_OPCOES_CONTABEIS_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "NAO_CONTABILIZAR_TRANSFERENCIAS")
	@DinamycReportMethods(name = "Nao Contabilizar Transferecias")
	public Short getNaoContabilizarTransferecias() {
		return naoContabilizarTransferecias;
	}

	public void setNaoContabilizarTransferecias(Short naoContabilizarTransferecias) {
		this.naoContabilizarTransferecias = naoContabilizarTransferecias;
	}

	@Column(name = "TIPO_GER_TIT_IMPOSTOS_RETIDOS")
	@DinamycReportMethods(name = "Tipo Geracao Titulos Impostos Retidos")
	public Short getTipoGeracaoTitulosImpostosRetidos() {
		return tipoGeracaoTitulosImpostosRetidos;
	}

	public void setTipoGeracaoTitulosImpostosRetidos(Short tipoGeracaoTitulosImpostosRetidos) {
		this.tipoGeracaoTitulosImpostosRetidos = tipoGeracaoTitulosImpostosRetidos;
	}

	@Column(name = "USAR_CONTA_ULT_BORDERO_CH_DEV")
	@DinamycReportMethods(name = "Usar Conta De Ultimo Bordero Para Titulos De Cheques Devolvidos")
	public Short getUsarContaDeUltimoBorderoParaTitulosDeChequesDevolvidos() {
		return usarContaDeUltimoBorderoParaTitulosDeChequesDevolvidos;
	}

	public void setUsarContaDeUltimoBorderoParaTitulosDeChequesDevolvidos(Short usarContaDeUltimoBorderoParaTitulosDeChequesDevolvidos) {
		this.usarContaDeUltimoBorderoParaTitulosDeChequesDevolvidos = usarContaDeUltimoBorderoParaTitulosDeChequesDevolvidos;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CH_TERC_GERENCIAL")
	@ForeignKey(name = "FK_OPC_CON_PLA_CHE_TERCE_GEREN")
	@DinamycReportMethods(name = "Plano Cheque Terceiros Gerencial")
	public PlanoContaGerencial getPlanoChequeTerceirosGerencial() {
		return planoChequeTerceirosGerencial;
	}

	public void setPlanoChequeTerceirosGerencial(PlanoContaGerencial planoChequeTerceirosGerencial) {
		this.planoChequeTerceirosGerencial = planoChequeTerceirosGerencial;
	}

	/**
	 * mappedBy means each child's opcoesContabeis field writes ID_OPCOES_CONTABEIS, so a row added
	 * here must also point back to this object or its link is not saved; orphanRemoval deletes
	 * rows removed from the list on flush.
	 */
	@OneToMany(mappedBy = "opcoesContabeis", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@DinamycReportMethods(name = "Opcoes Contabeis Difal")
	public List<OpcoesContabeisDifal> getOpcoesContabeisDifal() {
		return opcoesContabeisDifal;
	}

	/**
	 * Stores the given list as is, with no copy and no back-reference set on its elements.
	 */
	public void setOpcoesContabeisDifal(List<OpcoesContabeisDifal> opcoesContabeisDifal) {
		this.opcoesContabeisDifal = opcoesContabeisDifal;
	}

	/**
	 * Cascade ALL persists, merges and deletes the linked record with this one; without
	 * orphanRemoval, clearing the field drops only the link, not the record.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinColumn(name = "ID_OP_CONT_GER_CONTA_PESSOA")
	@ForeignKey(name = "FK_OPC_CON_OPC_CON_GER_CON_PES")
	@DinamycReportMethods(name = "Opcoes Contabeis Ger Conta Pessoa")
	public OpcoesContabeisGerContaPessoa getOpcoesContabeisGerContaPessoa() {
		return opcoesContabeisGerContaPessoa;
	}

	public void setOpcoesContabeisGerContaPessoa(OpcoesContabeisGerContaPessoa opcoesContabeisGerContaPessoa) {
		this.opcoesContabeisGerContaPessoa = opcoesContabeisGerContaPessoa;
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

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// instanceof also rejects a null argument.
		if (!(other instanceof OpcoesContabeis)) {
			return false;
		}
		OpcoesContabeis castOther = (OpcoesContabeis) other;
		// An argument without an id is never equal, even to the same unsaved instance.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// Only ids are compared; two settings rows with id 2 are equal whatever their flags.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hash from the id only, consistent with equals.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints only the id, or "null" when unsaved.
		return String.valueOf(getIdentificador());
	}
}
