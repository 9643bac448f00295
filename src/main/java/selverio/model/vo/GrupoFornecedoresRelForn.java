/*
 * Maps one row of GRUPO_FORNECEDORES_REL_FORN, which pairs a GrupoFornecedoresRel with a
 * Fornecedor through two lazy many-to-one foreign keys. The JPA annotations sit on the getters, so
 * the provider reaches state through these accessors rather than the fields. equals and hashCode
 * compare only the generated id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "GRUPO_FORNECEDORES_REL_FORN")
@DinamycReportClass(name = "Grupo Fronecedores Relatorio - Produtos")
public class GrupoFornecedoresRelForn implements Serializable{

	private Long identificador;
	private GrupoFornecedoresRel grupoFornecedoresRel;
	private Fornecedor fornecedor;
	
	@Id
	@Column(name = "id_GRUPO_FORNECEDORES_REL_FORN")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_GRUPO_FORNECEDORES_REL_FORN", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Override
	public boolean equals(Object other) {
		// Using instanceof instead of an exact class check lets a Hibernate proxy subclass of this
		// entity match a loaded instance that has the same id.
		if (!(other instanceof GrupoFornecedoresRelForn))
			return false;
		GrupoFornecedoresRelForn castOther = (GrupoFornecedoresRelForn) other;
		// Both ids are read through getters, so a lazy proxy passed as other still yields its id.
		// Two unsaved rows whose ids are both null come out equal here.
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// A null id hashes to 629 (HashCodeBuilder's start of 17 times 37). The hash therefore
		// changes once the sequence fills in the id on persist.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * Lazy: this may return an uninitialized proxy whose fields can only be read while its session
	 * is open. The join column allows null, so a row may have no group.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grupo_fornecedores_rel")	
	@DinamycReportMethods(name = "Grupo Forncedores Relatorio")	
	@ForeignKey(name = "FK_GRUPO_FORN_GR_FORN_REL")
	public GrupoFornecedoresRel getGrupoFornecedoresRel() {
		return grupoFornecedoresRel;
	}

	public void setGrupoFornecedoresRel(GrupoFornecedoresRel grupoFornecedoresRel) {
		this.grupoFornecedoresRel = grupoFornecedoresRel;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_fornecedor")	
	@DinamycReportMethods(name = "Fornecedor")
	@ForeignKey(name = "FK_GRUPO_FORNECEDORES_FORN")
	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}	
}
